/*
 * Clears the device's playlist through the session's playlist service when refresh runs.
 */
package app.tour2

import device.UniDevice

internal class PlaylistRefreshJob(
    private val manager: GuidedTourSession,
    private val request: UniDevice
) {
    suspend fun refresh() {
        manager.playlistService.clearPlaylist(request)
    }
}
