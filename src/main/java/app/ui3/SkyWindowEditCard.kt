/*
 * Draws a one-line rounded card with a title and an optional Edit button, dimmed and not clickable
 * when disabled. The card and the button share one background colour chosen by API level, and the
 * button adds a blue tint on top of it.
 */
package app.ui3

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole

@Composable
fun SkyWindowEditCard(
    modifier: Modifier,
    onEditClick: (() -> Unit)?,
    enabled: Boolean,
    ) {
    // Disabled cards are drawn at 40% opacity, which also dims the Edit button inside them.
    val alpha = if (enabled) 1f else 0.4f
    val background =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Color.White.copy(alpha = 0.1f)
        } else {
            AppColors.fallbackBackground
        }
    // Clip comes before background so the fill gets rounded corners, and padding comes last so the
    // fill covers the padded area.
    val cardModifier =
        modifier
            .alpha(alpha)
            .clip(RoundedCornerShape(JoystickColors.cornerRadius))
            .background(background)
            .padding(
                horizontal = JoystickColors.horizontalPadding,
                vertical = JoystickColors.verticalPadding,
            )

    Row(
        modifier = cardModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the title take all the width the button leaves, so it cuts off with an
        // ellipsis at one line instead of pushing the button out.
        Text(
            text = stringResource(R.string.joystick_info_title),
            color = Color.White,
            style = AppTypography.textStyle(TextRole.BodySecondary),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // With no callback the button is left out entirely rather than shown disabled.
        if (onEditClick != null) {
            val buttonShape = RoundedCornerShape(JoystickColors.buttonCornerRadius)
            // Clickable sits after clip, so its ripple follows the button shape, and before
            // padding, so the whole padded area responds; when disabled, no click modifier is
            // added.
            val buttonModifier =
                Modifier
                    .clip(buttonShape)
                    .then(if (enabled) Modifier.clickable(onClick = onEditClick) else Modifier)
                    .background(background)
                    .background(Color.Blue.copy(alpha = 0.2f))
                    .padding(
                        horizontal = JoystickColors.buttonHorizontalPadding,
                        vertical = JoystickColors.buttonVerticalPadding,
                    )
            Text(
                text = stringResource(R.string.common_button_edit),
                color = Color.White,
                fontWeight = FontWeight.Medium,
                fontSize = 14.sp,
                modifier = buttonModifier,
            )
        }
    }
}
