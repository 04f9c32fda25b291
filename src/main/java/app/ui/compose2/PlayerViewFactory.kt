/*
 * Single-argument callback that either builds a PlayerView for the given ExoPlayer or returns an
 * ExoPlayerDisposer for it, chosen by kind. View kinds 0, 5 and the fallback differ in controls,
 * scaling and layout params, and they read their argument as a Context. The disposer kinds ignore
 * the argument.
 */
package app.ui.compose2

import android.content.Context
import android.graphics.Color as AndroidColor
import android.view.ViewGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class PlayerViewFactory(
    val player: ExoPlayer,
    val kind: Int
) : Function1<Any, Any> {
    override fun invoke(p0: Any): Any =
        when (kind) {
            // Controls on with the previous and next buttons hidden, black background, fit
            // scaling, and no layout params set here.
            0 -> {
                val context = p0 as Context
                PlayerView(context).apply {
                    this.player = this@PlayerViewFactory.player
                    useController = true
                    setShowPreviousButton(false)
                    setShowNextButton(false)
                    setBackgroundColor(AndroidColor.BLACK)
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
            }
            // Disposal callbacks for DisposableEffect; the second argument selects the action
            1 -> ExoPlayerDisposer(
                player,
                0
            ) as Any
            // For kinds 1 to 4 the disposer code is one below the kind, so kind 2 yields code 1.
            // Kind 6 breaks this pattern and yields code 4.
            2 -> ExoPlayerDisposer(
                player,
                1
            ) as Any
            3 -> ExoPlayerDisposer(
                player,
                2
            ) as Any
            4 -> ExoPlayerDisposer(
                player,
                3
            ) as Any
            // Controls off and zoom scaling filling the parent, with no background color set.
            5 -> {
                val context = p0 as Context
                PlayerView(context).apply {
                    this.player = this@PlayerViewFactory.player
                    useController = false
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
            6 -> ExoPlayerDisposer(
                player,
                4
            ) as Any
            else -> {
                // Any kind not listed, negatives included, ends here. It gets controls and fit
                // scaling like kind 0, but the previous and next buttons stay visible and no
                // background color is set.
                val context = p0 as Context
                PlayerView(context).apply {
                    this.player = this@PlayerViewFactory.player
                    useController = true
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
            }
        }
}
