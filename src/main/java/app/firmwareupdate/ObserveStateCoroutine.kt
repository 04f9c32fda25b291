package app.firmwareupdate

import storage.model.CustomAsset

/**
 * Collects the downloader's state flow with a [DownloadProgressCollector]; the collection never completes.
 */
private suspend fun ObserveStateCoroutine(viewModel: EnvisionUpdateController, target: CustomAsset) {
    // Returns only when the calling coroutine is cancelled.
    viewModel.downloader.state.collect(DownloadProgressCollector(target, viewModel))
}
