/*
 * Renders a selectable button for one AxisType: a 36dp round icon box above a text label, both
 * tinted with the accent color when selected and gray otherwise. The press effect and click
 * handling come from PressedButtons.applyPressEffect, chained after the caller's modifier so the
 * whole column reacts to taps. Both when expressions must stay exhaustive over AxisType, so a new
 * axis type will not compile until it gets its own icon and label branch.
 */
package app.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.PressedButtons

@Composable
fun PickerSwitcherButton(
    axisType: AxisType,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val iconRes = when (axisType) {
        AxisType.Altitude -> R.drawable.alt
        AxisType.Azimut -> R.drawable.azi
    }

    val label = when (axisType) {
        AxisType.Altitude -> "Altitude"
        AxisType.Azimut -> "Azimut"
    }

    val tint = if (selected) AppColors.Accent else Color.Gray
    // A 65dp corner radius is larger than half of the 36dp box, so Compose scales the corners down
    // and the box ends up a full circle.
    val shape = RoundedCornerShape(65.dp)

    // The border is kept softer than the tint: 40% accent when selected, 30% gray otherwise.
    val borderColor = if (selected) AppColors.Accent.copy(alpha = 0.4f) else Color.Gray.copy(alpha = 0.3f)

    Column(
        modifier = modifier
            .then(
                PressedButtons.applyPressEffect(
                    modifier = Modifier,
                    onClick = onClick
                )
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Clipping comes before the background so the selected fill stays inside the circle, and
        // the border is drawn on the same shape so it lines up with the clip.
        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(shape)
                .then(
                    if (selected) Modifier.background(AppColors.Accent.copy(alpha = 0.2f))
                    else Modifier
                )
                .border(1.dp, borderColor, shape),
            contentAlignment = Alignment.Center
        ) {
            // The label is also used as the content description, so screen readers announce the
            // axis name.
            Image(
                painter = painterResource(iconRes),
                contentDescription = label,
                modifier = Modifier.size(18.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(tint)
            )
        }

        Text(
            text = label,
            color = tint,
            fontSize = 14.sp
        )
    }
}
