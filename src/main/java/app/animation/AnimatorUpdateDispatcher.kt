/*
 * Forwards each ValueAnimator frame to one of four targets picked by kind: a drawable, a
 * ConstellationView whose rotation follows the animated float, or Material helpers for a
 * rounded-corner layout and a drawer layout. The target is cast on every frame, so kind must match
 * its type.
 */
package app.animation

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import androidx.drawerlayout.widget.DrawerLayout
import app.constellation.ConstellationView
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.motion.MaterialMainContainerBackHelper
import com.google.android.material.navigation.DrawerLayoutUtils

class AnimatorUpdateDispatcher(
    val target: Drawable.Callback,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any kind other than 0, 1 or 2, including negatives, falls through to the drawer layout
        // branch.
        when (kind) {
            0 -> {
                val drawable = target as CalculateTerrainContinuation
                // A state of 0 is treated like 1
                if ((drawable.state?.takeIf { it != 0 } ?: 1) == 2) {
                    drawable.invalidateSelf()
                } else {
                    // Reached for a null, 0, 1 or any other non-2 state, so valueSource must then
                    // be non-null or the !! throws.
                    drawable.indicatorListener?.onIndicatorChanged(drawable.valueSource!!.currentValue)
                }
            }

            1 -> {
                val view = target as ConstellationView
                // The animator must produce Float values, or this cast fails on the first frame.
                view.rotationDegrees = animation.animatedValue as Float
                // Repaints only when the two callbacks are equal; otherwise the new rotation is
                // stored without a redraw.
                when (view.callbackPrimary) {
                    view.callbackSecondary -> view.invalidate()
                }
            }

            2 -> MaterialMainContainerBackHelper.a(
                target as ClippableRoundedCornerLayout,
                animation
            )

            else -> DrawerLayoutUtils.a(target as DrawerLayout, animation)
        }
    }
}
