package app.modifiers

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import app.theme.AppColors
import button.live.ButtonLiveType

/** The outline of a round live item (the PiP window's circle shape). */
val CircleBorderShape: Shape = CircleShape

/** The outline of a rounded live item, with the corner radius of its clip. */
fun RoundedBorderShape(radius: Dp): Shape = RoundedCornerShape(radius)

/** The live ring of [status] around an item, in the live button's colours (uniButtonLive's ring). */
fun Modifier.uniLiveBorder(status: ButtonLiveType, borderShape: Shape, borderWidth: Dp): Modifier =
    border(
        borderWidth,
        Brush.sweepGradient(
            if (status.isPulsing()) listOf(AppColors.accentTint, AppColors.gradientStart, AppColors.accentTint)
            else listOf(AppColors.gradientStart, AppColors.gradientEnd, AppColors.gradientStart)
        ),
        borderShape
    )
