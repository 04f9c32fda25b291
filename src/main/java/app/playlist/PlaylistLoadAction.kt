/*
 * Bundles a playlist selection request with its client and session, so a later invoke hands all
 * three to the loader's select.
 */
package app.playlist

import app.envision.session.DeviceSession
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader
import device.protocol.PlaylistSelect

class PlaylistLoadAction(
    private val bridge: EnvisionPlaylistLoader,
    private val request: PlaylistSelect,
    private val client: PlaylistClient,
    private val session: DeviceSession,
) {
    suspend operator fun invoke() = bridge.select(request, client, session)
}
