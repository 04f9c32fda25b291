package app.firmware.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.envision.ui.RippleCircles
import kotlin.math.roundToInt

/**
 * Adjust these to tune the overlay over the on/off button.
 * LEFT/TOP: position as fractions of the displayed drawable bounds (0..1).
 */
private val ENVISION_ON_OFF_BUTTON_POINTER_LEFT_FRAC = 0.64445f
/**
 * The fractions are measured against the Box bounds. These match the drawable's displayed bounds
 * only while the Box keeps the drawable's ratio and the image uses Fit.
 */
private val ENVISION_ON_OFF_BUTTON_POINTER_TOP_FRAC  = 0.5721f

/**
 * Renders background image sized to its bounds,
 * then overlays RippleCircles centered over the on/off button in-composition.
 */
@Composable
fun EnvisionOnOffButtonPointer(
    color1: Color,
    color2: Color,
    modifier: Modifier = Modifier,
    maxHeight: Dp = 220.dp
) {
    // Drawable ratio: fallback 16:9 if the intrinsic size is unknown
    val painter = painterResource(id = R.drawable.ic_on_off_button)
    val intrinsicSize: Size = painter.intrinsicSize
    // Comparisons with NaN are false, so an unspecified intrinsic size also falls back to 16:9.
    val ratio = if (intrinsicSize.width > 0f && intrinsicSize.height > 0f)
        intrinsicSize.width / intrinsicSize.height
    else 16f / 9f

    // Capture measured size for precise overlay placement
    val density = LocalDensity.current
    // Starts at zero, so the first frame draws only the image; the overlay appears after
    // onSizeChanged recomposes.
    var sizePx by remember { mutableStateOf(IntSize.Zero) }

    // The ratio is applied from the width first, and heightIn caps the height at maxHeight.
    Box(
        modifier = modifier
            .heightIn(max = maxHeight)
            .aspectRatio(ratio, matchHeightConstraintsFirst = false)
            .onSizeChanged { sizePx = it },
        contentAlignment = Alignment.TopStart
    ) {
        // Draw image as usual (bounds drive our sizing)
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Fit
        )

        // Skip the overlay until a real size is measured.
        if (sizePx.width > 0 && sizePx.height > 0) {
            val widthPx = sizePx.width.toFloat()
            val heightPx = sizePx.height.toFloat()

            // Position based on fractions (LEFT/TOP variables above)
            val leftPx = widthPx  * ENVISION_ON_OFF_BUTTON_POINTER_LEFT_FRAC
            // Example: a 640x360 px box puts the center at (412.4, 206.0).
            val topPx  = heightPx * ENVISION_ON_OFF_BUTTON_POINTER_TOP_FRAC

            // Size derives from the CURRENT measured bounds (not drawable intrinsic)
            // Use the larger of a width- or height-based factor, then scale by 1.69x for a slightly larger overlay.
            val sizeAreaPx = maxOf(widthPx * 0.0343f, heightPx * 0.1008f) * 1.69f
            // Example: 640x360 gives max(21.95, 36.29) * 1.69 ≈ 61.3 px.
            val sizeDp = with(density) { sizeAreaPx.toDp() }

            // Overlay RippleCircles centered exactly over the on/off button.
            RippleCircles(
                modifier = Modifier
                    .offset {
                        // Subtracting half the size centers the overlay on the point rather than
                        // placing its top-left corner there.
                        IntOffset(
                            (leftPx - sizeAreaPx / 2f).roundToInt(),
                            (topPx - sizeAreaPx / 2f).roundToInt()
                        )
                    }
                    .requiredSize(sizeDp),
                color1 = color1,
                color2 = color2,
            )
        }
    }
}
