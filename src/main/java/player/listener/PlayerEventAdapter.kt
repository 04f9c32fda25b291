package player.listener

import U3.c
import U3.d_2
import U3.e

/**
 * An abstract class with no-op player callbacks.
 * Subclass this class to listen only for the needed events.
 */
abstract class PlayerEventAdapter {

    open fun onReady(youTubePlayer: e) {}

    open fun onStateChange(youTubePlayer: e, state: d_2) {}

    open fun onPlaybackQualityChange(youTubePlayer: e, playbackQuality: c) {}

    /**
     * The position is a Float, so fractional seconds come through unrounded.
     */
    open fun onCurrentSecond(youTubePlayer: e, second: Float) {}

    open fun onVideoId(youTubePlayer: e, videoId: String) {}
}
