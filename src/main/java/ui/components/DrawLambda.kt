/*
 * Packs several small callbacks into one function object whose integer variant picks the body run
 * on each invoke. Variant 0 paints a rounded panel in layers: background, accent tint, gradient
 * outline and inner accent stroke. Variant 1 draws the wrapped content and then a white highlight
 * that travels along a rounded border. The other variants delegate to helpers. The captured
 * dependency and stateObject are untyped and cast per variant, so the caller must pair each
 * variant with matching argument types or a ClassCastException follows.
 */
package ui.components

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.SweepGradient
import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScopeKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.statusheader.SliderComponents
import text.ranges.FloatRange
import kotlin.jvm.internal.Ref
import kotlin.math.atan2
import kotlin.math.sin
import ui.buttons.borderWidth

/**
 * radius is read as dp in the drawing variants and is passed straight through in the others; the
 * invoke argument must also match the receiver type its variant casts to.
 */
class DrawLambda(
    val radius: Float,
    val variant: Int,
    val dependency: Any?,
    val stateObject: Any?,
) : (Any?) -> Any?
{
    /**
     * Fixes the variant at 2, binding an animation state and a float callback for that delegating
     * branch.
     */
    constructor(
        dependency: UpdatableAnimationState,
        radius: Float,
        stateObject: (Float) -> Unit,
    ) : this(radius, 2, dependency, stateObject)

    // variant selects which captured lambda body runs
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val canvaAanim = p1 as DrawScope
                val radiusPx = canvaAanim.toPx(Dp(radius))
                val radius = CornerRadius(radiusPx)
                
                canvaAanim.drawRoundRect(
                    color = AppColors.panelBackground.copy(alpha = 0.7f),
                    cornerRadius = radius
                )
                
                // dependency must be a ComposeCallback; its accent color tints the panel and its
                // constant selects the outline gradient below.
                val accentLight = (dependency as ComposeCallback)
                canvaAanim.drawRoundRect(
                    color = accentLight.accentColor().copy(alpha = 0.15f),
                    cornerRadius = radius
                )
                
                val accentGradient = Brush.verticalGradient(
                    colors = when (accentLight) {
                        ComposeCallback.FLOW -> listOf(
                            AppColors.flowGradientTop,
                            AppColors.flowGradientBottom
                        )

                        ComposeCallback.DEFICIT -> listOf(
                            AppColors.deficitGradientTop,
                            AppColors.deficitGradientBottom
                        )

                        ComposeCallback.RECOVERY -> listOf(
                            AppColors.recoveryGradientTop,
                            AppColors.recoveryGradientBottom
                        )
                    }
                )

                // Despite the name, this state's value is applied as the outline's alpha, on the 0
                // to 1 scale drawRoundRect uses.
                val currentAngle = (stateObject as State<Float>).value
                
                canvaAanim.drawRoundRect(
                    brush = accentGradient,
                    cornerRadius = radius,
                    alpha = currentAngle,
                    style = Stroke(
                        width = canvaAanim.toPx(1.dp),
                        pathEffect = null
                    )
                )
                
                val strokeInset = 1.dp
                // this.radius is the dp field, because the local radius above shadows it with a
                // CornerRadius. The inner stroke sits 1dp in from each edge, so its corner shrinks
                // by 1dp to stay concentric: a 12dp radius gives 11dp, and radii under 1dp clamp
                // to 0.
                val innerRadiusVal = canvaAanim.toPx(Dp(this.radius) - strokeInset).coerceAtLeast(0f)
                val innerOffset = canvaAanim.toPx(strokeInset)
                // The size drops by 2dp on each axis to match the 1dp offset taken from both
                // sides.
                canvaAanim.drawRoundRect(
                    color = accentLight.accentColor().copy(alpha = 0.3f),
                    topLeft = Offset(canvaAanim.toPx(strokeInset), innerOffset),
                    size = Size(
                        canvaAanim.size.width - canvaAanim.toPx(2.dp),
                        canvaAanim.size.height - canvaAanim.toPx(2.dp)
                    ),
                    cornerRadius = CornerRadius(innerRadiusVal),
                    style = Stroke(width = canvaAanim.toPx(0.7f.dp))
                )

                return Unit
            }
            1 -> {
                p1 as ContentDrawScope
                p1.drawContent()
                
                // dependency carries the travel progress and stateObject the visibility; the
                // content is drawn before any check, so it shows even when the highlight is
                // skipped.
                val progress = (dependency as MutableFloatState).floatValue
                val expansion = (stateObject as State<Float>).value
                val cornerRadiusPx = p1.toPx(Dp(radius))
                
                if (expansion <= 0.01f) return Unit

                val borderWidthPx = p1.toPx(borderWidth)
                val halfStroke = borderWidthPx / 2f
                // The rect is inset by half the stroke width so the centered stroke stays inside
                // the bounds, and the corner radius is reduced by the same amount to keep the
                // curve aligned with the outer shape.
                val rect = Rect(
                    halfStroke,
                    halfStroke,
                    p1.size.width - halfStroke,
                    p1.size.height - halfStroke
                )
                val rrRadiusPx = cornerRadiusPx - halfStroke
                val path = Path().apply {
                    addRoundRect(
                        RoundRect(rect, CornerRadius(rrRadiusPx.coerceAtLeast(0f)))
                    )
                }

                // Position of the highlight along the border within a 5-unit cycle, eased by a sine wobble
                val progressPct = (progress % 5f) / 5f
                // The scaled sine term pushes the position back and forth around the linear value.
                // The clamp keeps it off the exact path ends, so progress 0 or 5 gives 0, which
                // becomes 0.0001.
                val startPct = (progressPct - sin(progressPct * 12.566371f) * 0.7f / 12.566371f)
                    .coerceIn(0.0001f, 0.9999f)
                
                val pathMeasure = PathMeasure()
                pathMeasure.setPath(path, false)
                // This is the point on the border at that fraction of the perimeter, measured from
                // where addRoundRect starts the contour.
                val currentPosition = pathMeasure.getPosition(pathMeasure.length * startPct)
                
                val center = rect.center
                
                // atan2 gives the angle from the rect center to that point, converted to degrees
                // in the range -180 to 180; it is used to aim the sweep shader.
                val angle: Float = Math.toDegrees(
                    atan2(
                        (currentPosition.y - center.y).toDouble(), 
                        (currentPosition.x - center.x).toDouble()
                    )
                ).toFloat()
                
                p1.drawContext.canvas.let { canvas2 ->
                    val paint = Paint().apply {
                        isAntiAlias = true
                        style = Paint.Style.STROKE
                        strokeWidth = borderWidthPx
                        // The stops keep the gradient visible only near the 0/1 seam: it fades to
                        // transparent by 0.025 and returns from 0.975, so the lit band spans about
                        // 5% of the sweep, centered on 0 degrees.
                        shader = SweepGradient(
                            center.x, 
                            center.y, 
                            intArrayOf(
                                -1,
                                android.graphics.Color.argb(140, 255, 255, 255),
                                android.graphics.Color.argb(0, 255, 255, 255),
                                android.graphics.Color.argb(0, 255, 255, 255),
                                android.graphics.Color.argb(140, 255, 255, 255),
                                -1
                            ), 
                            floatArrayOf(
                                0.0f,
                                0.0125f,
                                0.025f,
                                0.975f,
                                0.9875f,
                                1.0f
                            )
                        ).apply {
                            // Rotating the shader about the center moves that seam, and with it
                            // the lit band, to the computed angle.
                            setLocalMatrix(Matrix().apply { 
                                postRotate(
                                    angle, 
                                    center.x, 
                                    center.y
                                ) 
                            })
                        }
                        alpha = (expansion * 255f).toInt()
                    }

                    // This draws through the native canvas with an android Paint because the
                    // shader is a platform SweepGradient carrying a local matrix.
                    canvas2.nativeCanvas
                        .drawPath(path.asAndroidPath(), paint)
                }
                
                return Unit
            }
            // Casts the captured values and forwards them together with the Long argument.
            2 -> return UpdatableAnimationState.b(
                dependency as UpdatableAnimationState,
                radius,
                stateObject as (Float) -> Unit,
                p1 as Long
            )
            3 -> return LazyLayoutScrollScopeKt.b(
                radius,
                dependency as Ref.FloatRef,
                stateObject as LazyLayoutScrollScope,
                p1 as AnimationScope<*, *>
            )
            else -> {
                // The fallback takes an Offset and forwards only its x coordinate, along with the
                // captured callback and range.
                SliderComponents.updateFromPosition(
                    radius,
                    dependency as (Float) -> Unit,
                    stateObject as FloatRange,
                    (p1 as Offset).x
                )
                return Unit
            }
        }
    }
}
