/*
 * Builds a linear gradient brush at any angle whose end points stretch so the color stops cover
 * the whole area. Stops arrive as position–color pairs. createShader turns the angle and the size
 * into two end points placed symmetrically around the centre. Equality and hashing use colors,
 * stops, angle and tile mode.
 */
package app.ui.theme

import android.graphics.Shader
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class UniLinearGradient(
    colorStops: Array<Pair<Float, Color>>,
    angle: Float,
) : ShaderBrush() {
    private val colors = colorStops.map({ it.second })
    private val stops = colorStops.map { it.first }
    private val tileMode = TileMode.Clamp
    /**
     * The stored angle is 90 minus the input, wrapped into [0, 360): an input of 0 becomes 90, and
     * an input of 120 becomes 330.
     */
    private val angle = (90f - angle).mod(360f)
    private val angleRadians = Math.toRadians(this.angle.toDouble()).toFloat()

    override fun createShader(size: Size): Shader {
        // Project the diagonal onto the gradient direction so the gradient spans the whole area
        val diagonalLength = sqrt(size.width.pow(2) + size.height.pow(2));
        val diagonalAngle = acos(size.width / diagonalLength)
        // In the second and fourth quadrants, the angle is measured against the other diagonal by
        // mirroring it through π.
        val addAngle =
            angle > 90 && angle < 180 || angle > 270 && angle < 360
        val angleInDegrees = if (addAngle) {
            Math.PI.toFloat() - angleRadians - diagonalAngle
        } else {
            angleRadians - diagonalAngle
        }
        // For a 100x100 square, the diagonal is about 141.4 and diagonalAngle is π/4. A stored
        // angle of 0 gives cos(−π/4)·141.4 = 100, so the gradient spans the full width.
        val intersectLength = abs(cos(angleInDegrees) * diagonalLength)

        // For a stored angle of 90 (input 0), cos is 0 and sin is 1, so the from point below lies
        // below the centre and the to point lies above it, and the gradient runs upward.
        val centerOffsetX = intersectLength / 2 * cos(angleRadians)
        val centerOffsetY = intersectLength / 2 * sin(angleRadians)
        
        return LinearGradientShader(
            from = size.center + Offset(-centerOffsetX, centerOffsetY),
            to = size.center + Offset(centerOffsetX, -centerOffsetY),
            colors = colors,
            colorStops = stops,
            tileMode = tileMode
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UniLinearGradient) return false

        return (
                colors == other.colors &&
                        stops == other.stops &&
                        angle == other.angle &&
                        tileMode == other.tileMode)
    }

    override fun hashCode(): Int {
        var result = colors.hashCode()
        result = 31 * result + stops.hashCode()
        result = 31 * result + angle.hashCode()
        result = 31 * result + tileMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "UniLinearGradient(colors=$colors, stops=$stops, angle=$angle, tileMode=$tileMode)"
    }
}
