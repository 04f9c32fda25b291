package app.discovery

/**
 * Runs on the IO scope once a telescope info (GetTelescopeInfo) was applied: asks for the Wi-Fi
 * info, whose essid ends the telescope info requests that StateUpdater repeats while none is known.
 */
internal fun DeviceInfoUpdateJob(manager: ObsaLinManager) {
    if (manager.currentState.evSSID.isEmpty()) {
        TelescopeCommands().sendGetSystemInfo(null)
    }
}
