/*
 * Collects the download store's state with a type 0 ActionFlowCollector, updating this asset's
 * progress for as long as the state flow emits.
 */
package app.catalog2

import storage.model.CustomAsset
import dalviVex.store.DownloadStore

suspend fun FlowCollectorJob(asset: DownloadStore, customAsset: CustomAsset, releaseStore: CatalogReleaseStore, onProgress: ((Double) -> Unit)?) {
    asset.state.collect(ActionFlowCollector(customAsset, releaseStore, onProgress, 0))
}
