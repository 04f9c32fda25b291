package youtube.player

import views.EventSource
import bridge.PeripheralEvent

/**
 * Loads or cues the video on the target player, based on the [load] flag.
 */
fun PeripheralEvent.loadOrCueVideo(
    load: Boolean,
    videoId: String,
    second: Float
) {
    // With load true the video starts at second; otherwise it is only cued there.
    if (load) {
        val player = this as EventSource
        player.invokeFunction(player.handler, "loadVideo", videoId, second)
        return
    }
    (this as EventSource).cueVideo(second, videoId)
}
