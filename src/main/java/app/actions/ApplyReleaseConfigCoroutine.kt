package app.actions

import app.envision.stream.BraneLixOverrides
import app.firmwareupdate.EnvisionUpdateController
import app.firmwareupdate.ReleaseConfigStore
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareReleaseConfig
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.stores.EnvisionManifestStore

/**
 * Puts a release config on the update screen, waiting on awaitOrFetch (timeout 5_000) for its
 * package before each prepareScreen.
 */
suspend fun applyReleaseConfig(
    rescueMode: Boolean,
    store: EnvisionManifestStore,
    updateController: EnvisionUpdateController,
    configSource: ReleaseConfigStore,
    configMapper: BraneLixOverrides
) {
    // Rescue mode uses a fixed local release config and stops there.
    val rescueConfig = if (rescueMode) {
        RalbeNiaFirmwareReleaseConfig(
            true,
            "rescue_mode",
            "envision_fw.zip",
            1,
            true
        )
    } else null
    if (rescueConfig != null) {
        // Rescue mode forces the restore prompt and never reads the cached or fetched config.
        store.awaitOrFetch(rescueConfig.packageVersion, 5_000)
        updateController.prepareScreen(rescueConfig, forceRestorePrompt = true)
        return
    }
    // Show the cached config first, when there is one.
    val cachedOverride = configSource.cached.value?.let { configMapper.applyReleaseOverride(it) }
    // The cached config is shown before the network fetch, so the screen is filled without waiting
    // on fetchConfig.
    if (cachedOverride != null) {
        store.awaitOrFetch(cachedOverride.packageVersion, 5_000)
        updateController.prepareScreen(cachedOverride, forceRestorePrompt = false)
    }
    // The fresh config is shown when nothing was cached, or when it differs while the screen is still idle.
    val fresh = configMapper.applyReleaseOverride(configSource.fetchConfig())
    store.awaitOrFetch(fresh.packageVersion, 5_000)
    // The fresh package is awaited even when it is not shown. An equal fresh config is not
    // re-prepared, and a differing one replaces the cached screen only while the download state is
    // Idle.
    if (cachedOverride == null || (fresh != cachedOverride && updateController.downloadStateFlow.value == RalbeNiaFirmwareUpdateScreenState.Idle)) {
        updateController.prepareScreen(fresh, forceRestorePrompt = false)
    }
}
