/*
 * Dispatches on `action` to one of several small Compose callbacks: graphics-layer rotation,
 * alpha, scale or vertical shift, a scrim fill, a shimmer mask, a parent-overlap check, a pixel
 * offset from a Dp, a sheet-state predicate, and calling a stored callback with true. Nearly every
 * branch reads `capturedArray.value` inside invoke, so each call uses the state's current value
 * rather than one captured when the object was built. The receiver must be the type the chosen
 * branch casts to; any other receiver fails with ClassCastException.
 */
package app.science.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import app.envision.control.RangeUtils
import app.theme.AppColors

/**
 * Any action outside 0–16 falls through to the shimmer-drawing else branch, so the action code
 * alone decides which receiver type is expected.
 */
@OptIn(ExperimentalMaterial3Api::class)
class GraphicsLambda(val capturedArray: State<*>, val action: Int) : Function1<Any, Any?> {
    /**
     * Side-effect branches return Unit; branch 10 returns an IntOffset and branch 12 a Boolean.
     */
    override fun invoke(receiver: Any): Any? {
        when (action) {
            // rotationZ is in degrees, so the state value is used directly as an angle.
            0 -> {
                (receiver as GraphicsLayerScope).rotationZ =
                    ((capturedArray as State<*>).value as Number).toFloat()
                return Unit
            }

            // The scrim colour keeps its RGB and takes the state value as alpha, e.g. 0.5 draws it
            // half-transparent over the whole draw area.
            1 -> {
                (receiver as DrawScope).drawRect(
                    color = AppColors.scrim.copy(alpha = ((capturedArray as State<*>).value as Number).toFloat()),
                )
                return Unit
            }

            2 -> {
                (receiver as GraphicsLayerScope).alpha =
                    ((capturedArray as State<*>).value as Number).toFloat()
                return Unit
            }

            // Maps progress 0.35..1 onto alpha 0..1: 0.35 gives 0, 0.675 gives (0.675 - 0.35) /
            // 0.65 = 0.5, 1 gives 1, and anything below 0.35 is clamped to 0.
            3 -> {
                (receiver as GraphicsLayerScope).alpha =
                    RangeUtils.clamp(
                        (((capturedArray as State<*>).value as Number).toFloat() - 0.35f) / 0.65f,
                        0.0f,
                        1.0f,
                    )
                return Unit
            }

            4 -> {
                val scope = receiver as GraphicsLayerScope
                val raw = ((capturedArray as State<*>).value as Number).toFloat()
                // translationY is in pixels, so the value is scaled by density as if it were dp,
                // e.g. 10 at density 2.75 moves 27.5 px.
                scope.translationY = scope.density * raw
                return Unit
            }

            5 -> {
                (receiver as GraphicsLayerScope).alpha =
                    ((capturedArray as State<*>).value as Number).toFloat()
                return Unit
            }

            // Fades out as the value rises: 0 gives alpha 1, 0.2 gives 1 - 0.5 = 0.5, and 0.4 or
            // more clamps to 0.
            6 -> {
                (receiver as GraphicsLayerScope).alpha =
                    RangeUtils.clamp(
                        1.0f - ((capturedArray as State<*>).value as Number).toFloat() * 2.5f,
                        0.0f,
                        1.0f,
                    )
                return Unit
            }

            7 -> {
                (receiver as GraphicsLayerScope).alpha =
                    ((capturedArray as State<*>).value as Number).toFloat()
                return Unit
            }

            8 -> {
                val coords = receiver as LayoutCoordinates
                // Here the captured value is itself a MutableState<Boolean> that this branch
                // writes instead of reads.
                val state = capturedArray.value as MutableState<Boolean>
                val parent = coords.parentLayoutCoordinates
                // True when this node's window bounds intersect its parent's; a node with no
                // parent reports false.
                state.value = parent?.boundsInWindow()?.overlaps(coords.boundsInWindow()) ?: false
                return Unit
            }

            9 -> {
                (receiver as GraphicsLayerScope).apply {
                    val s = (capturedArray as State<*>).value
                    // The same value drives both axes, so scaling keeps the aspect ratio; after
                    // this cast `s` is already a Number for the next line.
                    scaleX = (s as Number).toFloat()
                    scaleY = s.toFloat()
                }
                return Unit
            }

            10 -> {
                val density = receiver as Density
                // Only a vertical offset; the Dp is rounded to whole pixels with the receiver's
                // density, e.g. 8 dp at density 2 gives 16 px.
                return IntOffset(0, with(density) { (capturedArray.value as Dp).roundToPx() })
            }

            11 -> {
                (receiver as GraphicsLayerScope).apply {
                    val s = (capturedArray as State<*>).value
                    scaleX = (s as Number).toFloat()
                    scaleY = s.toFloat()
                }
                return Unit
            }

            12 -> {
                // Only a move to Hidden is gated by the captured Boolean; every other sheet value
                // is answered with true.
                return if (receiver as SheetValue ==
                    SheetValue.Hidden
                ) {
                    (capturedArray as State<*>).value as Boolean
                } else {
                    true
                }
            }

            // Branches 13 to 16 behave the same: a null callback is skipped, otherwise it is
            // called with true.
            13 -> {
                (capturedArray.value as Function1<Any?, Any?>?)?.invoke(true)
                return Unit
            }

            14 -> {
                (capturedArray.value as Function1<Any?, Any?>?)?.invoke(true)
                return Unit
            }

            15 -> {
                (capturedArray.value as Function1<Any?, Any?>?)?.invoke(true)
                return Unit
            }

            16 -> {
                (capturedArray.value as Function1<Any?, Any?>?)?.invoke(true)
                return Unit
            }

            else -> {
                val scope = receiver as ContentDrawScope
                // Content is drawn first so the DstIn rectangle below masks what is already on the
                // canvas.
                scope.drawContent()
                // Width plus height is used as the span of the diagonal sweep, and the band is 30%
                // of it.
                val maxDim =
                    (scope.size.width + scope.size.height)
                val bandWidth = maxDim * 0.3f
                // Progress 0 puts the band one band-width before the top-left, 1 puts it at
                // maxDim; e.g. 100×200: maxDim 300, band 90, progress 0.5 gives 390 × 0.5 − 90 =
                // 105.
                val startPos =
                    (maxDim + bandWidth) * ((capturedArray as State<*>).value as Number).toFloat() -
                        bandWidth
                // With DstIn the content keeps only the gradient's alpha: full at the band centre,
                // 0.4 elsewhere, since the gradient's default clamp mode extends the edge colour
                // past start and end.
                scope.drawRect(
                    brush =
                        Brush.linearGradient(
                            colors =
                                listOf(
                                    Color.White.copy(alpha = 0.4f),
                                    Color.White,
                                    Color.White.copy(alpha = 0.4f),
                                ),
                            start = Offset(startPos, startPos),
                            end = Offset(startPos + bandWidth, startPos + bandWidth),
                        ),
                    blendMode = BlendMode.DstIn,
                )
                return Unit
            }
        }
    }
}
