/*
 * Maps an integer selector, fixed at construction, to one of several single-argument bodies, so
 * one class can serve as many small lambdas. Each call casts its argument to the type its branch
 * expects and returns Unit, an Int, a wrapped LatLng or an animation transform.
 */
package app.bindings

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import app.ui.theme.UniTheme
import com.google.android.gms.maps.model.LatLng

class LambdaFunction1(
    @JvmField val name: Int,
) : Function1<Any?, Any?> {
    /**
     * A wrong argument type throws ClassCastException at the cast; branches that only cast and
     * return Unit do nothing else with the value.
     */
    override fun invoke(p1: Any?): Any? {
        return when (name) {
            0 -> {
                p1 as f1.i
                Unit
            }
            1 -> {
                p1 as f1.i
                Unit
            }
            2 -> {
                val latLng = p1 as LatLng
                LatLngState(latLng)
            }
            3 -> {
                p1 as f1.o_2
                Unit
            }
            4 -> {
                // The scope is only cast; new content slides in from half its height below while
                // fading in, and old content slides down by half its height while fading out.
                val scope = p1 as AnimatedContentTransitionScope<*>
                (
                    slideInVertically(
                        initialOffsetY = {
                            it / 2
                        },
                    ) + fadeIn()
                    )
                    .with(
                        (
                            slideOutVertically(
                                targetOffsetY = {
                                    it / 2
                                },
                            ) + fadeOut()
                            )
                    )
            }
            5 -> {
                // Integer division truncates toward zero: 7 gives 3, -7 gives -3.
                val i = p1 as Int
                i / 2
            }
            6 -> {
                val i = p1 as Int
                i / 2
            }
            7 -> {
                p1 as Offset
                Unit
            }
            8 -> {
                // Negates and doubles, so 5 gives -10; large inputs wrap silently, and
                // Int.MAX_VALUE yields 2.
                val i = p1 as Int
                -i * 2
            }
            9 -> {
                val i = p1 as Int
                -i * 2
            }
            10 -> {
                val i = p1 as Int
                -i * 2
            }
            11 -> {
                val i = p1 as Int
                -i * 2
            }
            12 -> {
                // The config is mutated in place over 500 ms, starting at UniTheme.transparent and
                // reaching black at the 250 ms midpoint.
                val keyframeConfig = p1 as KeyframesSpec.KeyframesSpecConfig<Color>
                keyframeConfig.durationMillis = 500
                keyframeConfig.run {
                    UniTheme.transparent at 0
                    Color.Black at 250
                }
                Unit
            }
            13 -> {
                val i = p1 as Int
                -i
            }
            else -> {
                // Every selector above 13 lands here. Negating Int.MIN_VALUE returns
                // Int.MIN_VALUE.
                val i = p1 as Int
                -i
            }
        }
    }
}
