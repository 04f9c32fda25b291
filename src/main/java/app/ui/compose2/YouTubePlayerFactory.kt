/*
 * Builds the YouTube player view for Compose when invoked with a Context. It wires up the
 * lifecycle, player options and listeners to the passed states, and stores the finished view in
 * playerHolder. The player loads only through the explicit initialize call.
 */
package app.ui.compose2

import android.content.Context
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

internal class YouTubePlayerFactory(
    private val lifecycleOwner: LifecycleOwner,
    private val playerState: MutableState<Any?>,
    private val videoId: String,
    private val readyState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val fullscreenState: MutableState<Any?>,
    private val qualityState: MutableState<Any?>,
    private val loadedState: MutableState<Any?>,
    private val rateState: MutableState<Any?>,
    private val viewState: MutableState<Any?>,
    private val playerHolder: MutableState<Any?>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val context = p1 as Context
        return YouTubePlayerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            clipChildren = true
            clipToPadding = true
            setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // The embedded WebView, when one is found, is also made transparent.
            findWebView(this)?.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // Must be turned off before the explicit initialize call below, which the library
            // otherwise rejects.
            enableAutomaticInitialization = false
            // Observing the lifecycle lets the view pause and release along with its owner.
            lifecycleOwner.lifecycle.addObserver(this)
            // Shows the controls and the fullscreen button, disables autoplay, and hides
            // annotations with ivLoadPolicy 3.
            val currentJsonOptions = IFramePlayerOptions.Builder(context).controls(1).fullscreen(1).autoplay(0).ivLoadPolicy(3).build()
            initialize(YouTubeListener(playerState, videoId, readyState, errorState), true, currentJsonOptions)
            addFullscreenListener(PlayerStateListener(readyState, fullscreenState, errorState, qualityState, loadedState, rateState, viewState))
            playerHolder.value = this
        }
    }
}
