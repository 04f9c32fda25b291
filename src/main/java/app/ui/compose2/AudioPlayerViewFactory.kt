/*
 * Builds a PlayerView bound to the given ExoPlayer from a Context that arrives as an untyped
 * argument, with on-screen controls off in both branches. Kind 0 constructs the view in code with
 * a black background, and every other kind inflates it from a layout resource instead. fillMode
 * chooses zoom over fit scaling in either branch.
 */
package app.ui.compose2

import android.content.Context
import android.graphics.Color as AndroidColor
import android.view.LayoutInflater
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class AudioPlayerViewFactory(
    val player: ExoPlayer,
    val fillMode: Boolean,
    val kind: Int
) : Function1<Any, Any> {
    override fun invoke(p0: Any): Any {
        // The argument must be a Context; anything else throws ClassCastException here, before
        // kind is read.
        val context = p0 as Context
        return when (kind) {
            0 -> PlayerView(context).apply {
                this.player = this@AudioPlayerViewFactory.player
                useController = false
                setBackgroundColor(AndroidColor.BLACK)
                resizeMode = if (fillMode) {
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }
            else -> (LayoutInflater.from(context)
                .inflate(2131558522, null, false) as PlayerView)
                .apply {
                    // The inflated layout's root must be a PlayerView or the cast above throws. No
                    // background color is set on this path, so the layout decides it, and the null
                    // root means the root's layout attributes are not applied.
                    this.player = this@AudioPlayerViewFactory.player
                    useController = false
                    resizeMode = if (fillMode) {
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    } else {
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                }
        }
    }
}
