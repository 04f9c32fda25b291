package youtube.player

import players.PlayerQueue
import views.EventSource
import views.QueuedPlayer
import bridge.PlayerType

/**
 * A delegate for the default network state change receivers. This class works in conjunction with the [PlayerQueue] to update the players
 * it manages with the network state.
 *
 * @see PlayerQueue
 */
class PlayerUpdateTask(
    val queue: PlayerQueue,
    val task: Tasks
) : Runnable {
    /**
     * Selects what run() does with every player in the queue.
     */
    enum class Tasks {
        UPDATE_VIDEOS,
        UNAVAILABLE_ERROR
    }

    override fun run() {
        when (task) {
            Tasks.UPDATE_VIDEOS -> {
                queue.items.forEach { player ->
                    val view = player.playerView
                    // A player that is not ready only runs its pending action
                    if (!view.isReady) {
                        view.initAction()
                        return@forEach
                    }
                    val youTubePlayer = view.webViewYouTubePlayer.youtubePlayer
                    val recorder = view.stateRecorder
                    val videoId = recorder.videoId ?: return@forEach
                    val playing = recorder.playing
                    // Only players whose recorder saw an HTML5 quality event are restarted:
                    // playing ones load or cue at the saved second, paused ones cue there.
                    if (playing && recorder.playerState == PlayerType.HTML_5_PLAYER) {
                        youTubePlayer.loadOrCueVideo(recorder.ready, videoId, recorder.currentSecond)
                    } else if (!playing && recorder.playerState == PlayerType.HTML_5_PLAYER) {
                        (youTubePlayer as EventSource).cueVideo(recorder.currentSecond, videoId)
                    }
                    // Cleared so a later network change does not restart the player again until
                    // another HTML5 event arrives.
                    recorder.playerState = null
                }
            }

            Tasks.UNAVAILABLE_ERROR -> {
                queue.items.forEach(QueuedPlayer::onUnavailableError)
            }
        }
    }

}
