/*
 * Downloads the given firmware release, then rechecks firmware, clearing the in-progress flag
 * whether either step succeeds or throws.
 */
package app.debug

import app.firmware.state.FirmwareReleaseConfig

internal suspend fun PageLoadCoroutine(owner: DebugOverlayManager, release: FirmwareReleaseConfig) {
    try {
        owner.remoteRepository.downloadFirmware(release)
        owner.recheckFirmware()
    } finally {
        owner.firestoreDownloadInProgress.value = false
    }
}
