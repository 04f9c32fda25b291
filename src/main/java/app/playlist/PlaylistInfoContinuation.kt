/*
 * Callable wrapper that forwards each invocation to the client's fetchPlaylistInfo.
 */
package app.playlist

class PlaylistInfoContinuation(private val client: PlaylistClient) {
    suspend operator fun invoke() = client.fetchPlaylistInfo()
}
