package compass

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import style.CompassStyle

/**
 * Compose entry point for the compass. Renders the compass rose rotated to
 * [heading], a fixed viewing indicator at the top, and, when [showLabel]
 * is set, a heading label below.
 *
 * @param heading Current compass heading in degrees.
 * @param size Diameter of the compass circle.
 * @param showLabel Whether the heading label is shown.
 */
@Composable
fun compassView(
    heading: Double,
    modifier: Modifier = Modifier,
    size: Dp,
    style: CompassStyle = CompassStyle.Default,
    showLabel: Boolean,
) {
    // spacedBy puts the 5dp gap only between children, so no gap remains when the label is hidden.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(CompassDefaults.spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.size(size),
            contentAlignment = Alignment.Center,
        ) {
            // Box children stack in call order, so the background stays under the rose, and the
            // indicator and centre dot draw on top.
            compassBackground(size)
            compassRose(heading, size)
            viewingIndicator(size)
            // Center dot
            Box(
                Modifier
                    .size(size * 0.08f)
                    .clip(CircleShape)
                    .background(Color.White),
            )
        }

        if (showLabel) headingLabel(heading, size)
    }
}

@Composable
fun compassBackground(size: Dp) {
    Box(
        Modifier
            .size(size)
            .clip(CircleShape)
            .background(CompassDefaults.backgroundColor),
    )
}

/** Draws the rose, rotated against the heading so that north stays in place. */
@Composable
fun compassRose(heading: Double, size: Dp) {
    val textMeasurer = rememberTextMeasurer()
    // Negative rotation turns the rose opposite to the heading around its centre, so at heading 90
    // the N moves to the left edge.
    Canvas(
        modifier = Modifier
            .size(size)
            .rotate(-heading.toFloat()),
    ) {
        val north = textMeasurer.measure("N")
        drawText(
            north,
            color = Color.White,
            topLeft = Offset((this.size.width - north.size.width) / 2f, 0f),
        )
    }
}

/** Fixed arrow at the top of the compass marking the viewing direction. */
@Composable
fun viewingIndicator(size: Dp) {
    // Centred, then raised by 0.42 of the size: at 200dp the 24dp icon moves up 84dp, so its top
    // sits 4dp inside the rim.
    Icon(
        imageVector = Icons.Default.ArrowDropDown,
        contentDescription = "Viewing direction",
        modifier = Modifier
            .size(size * 0.12f)
            .offset(y = size * -0.42f),
        tint = Color.White,
    )
}

/**
 * Kotlin % keeps the sign, so 370.5 shows 10° and -30 shows -30°; toInt drops the fraction.
 */
@Composable
fun headingLabel(heading: Double, size: Dp) {
    // The Dp value is reused as sp, so size 100dp gives 24sp text.
    val fontSize = size * 0.24f
    Text(
        text = "${(heading % 360.0).toInt()}\u00b0",
        color = Color.White.copy(alpha = 0.9f),
        style = TextStyle(
            fontSize = fontSize.value.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily.Monospace,
        ),
    )
}
