/*
 * Uses one class, switched on kind, to either set up a graphics layer or produce another result
 * from two State objects. Kinds 0, 1, 3, 5 and 6 copy the first state into both scale axes and the
 * second into alpha. They differ only in the pivot: bottom-left for 0, top-right for 1, 3 and 6,
 * and left untouched for 5. Kind 2 treats the first state's value as a LifecycleOwner and attaches
 * an observer, kind 4 uses the two states the other way round, and any other kind builds an
 * IntOffset. Values are read on each invocation, so changes in the states reach the result without
 * a new instance.
 */
package app.filters

import androidx.compose.runtime.State
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.LifecycleOwner
import app.duration.LifecycleCallback
import app.media.util.AppUtils
import app.widgets.DisposableEffectHandle

// Shared block for graphicsLayer, DisposableEffect and offset calls; kind selects which one runs.
public class FilterMenuGraphicsBlock(
    public val scaleState: State<*>,
    public val alphaState: State<*>,
    public val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        return when (this.kind) {
            0 -> {
                (receiver as GraphicsLayerScope).apply {
                    // Both states must hold Numbers; any other value makes the cast throw
                    // ClassCastException. With the pivot at the left, bottom edge, growing from
                    // 0.4 to 1 keeps that corner fixed.
                    scaleX = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    scaleY = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    alpha = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                    transformOrigin = TransformOrigin(0f, 1f)
                }
                Unit
            }

            1 -> {
                (receiver as GraphicsLayerScope).apply {
                    scaleX = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    scaleY = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    alpha = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                    transformOrigin = TransformOrigin(1f, 0f)
                }
                Unit
            }

            2 -> {
                // The receiver is ignored here. The lifecycle comes from scaleState's current
                // value, and the DisposableEffectHandle returned is built from that lifecycle and
                // the observer just added to it.
                val currentLifecycleOwner = this.scaleState.value as LifecycleOwner
                val lifecycle = currentLifecycleOwner.lifecycle
                val observer = LifecycleCallback(this.alphaState, 1)
                lifecycle.addObserver(observer)
                return DisposableEffectHandle(2, lifecycle, observer)
            }
            3 -> {
                (receiver as GraphicsLayerScope).apply {
                    scaleX = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    scaleY = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    alpha = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                    transformOrigin = TransformOrigin(1f, 0f)
                }
                Unit
            }
            4 -> {
                (receiver as GraphicsLayerScope).apply {
                    // Unlike the other layer kinds, alpha is read from scaleState and both scale
                    // axes from alphaState.
                    alpha = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    scaleX = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                    scaleY = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                }
                Unit
            }

            // No transformOrigin is set, so the layer keeps its existing origin, which is the
            // center by default.
            5 -> {
                (receiver as GraphicsLayerScope).apply {
                    scaleX = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    scaleY = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    alpha = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                }
                Unit
            }

            6 -> {
                (receiver as GraphicsLayerScope).apply {
                    scaleX = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    scaleY = (this@FilterMenuGraphicsBlock.scaleState.value as Number).toFloat()
                    alpha = (this@FilterMenuGraphicsBlock.alphaState.value as Number).toFloat()
                    transformOrigin = TransformOrigin(1f, 0f)
                }
                Unit
            }

            else -> {
                // roundToInt rounds to the nearest integer; for example, 12.6 becomes 13 and 4.4
                // becomes 4. The first state gives x and the second gives y.
                IntOffset(
                    ((this.scaleState.value as Number).toFloat()).roundToInt(),
                    ((this.alphaState.value as Number).toFloat()).roundToInt()
                )
            }
        }
    }
}
