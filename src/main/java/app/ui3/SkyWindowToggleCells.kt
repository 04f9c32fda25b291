/*
 * Draws a full-width rounded row with the tracking-window label and a themed switch. The switch
 * shows the caller's checked value and reports taps through onCheckedChange, so the caller owns
 * the state.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography

/**
 * The cell keeps no toggle state of its own, so the switch moves only when the caller passes a new
 * checked value back after onCheckedChange fires.
 */
@Composable
fun SkyWindowToggleCell(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The caller's modifier is applied first. Clip comes before
    // background so the translucent white fill follows the rounded corners, and padding comes last
    // so it insets the content inside the fill.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(PaddingTokens.paddingMedium.dp))
            .background(Color.White.copy(alpha = PaddingTokens.disabledAlpha))
            .padding(horizontal = PaddingTokens.paddingLarge.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the label all the width the switch leaves. Single-line ellipsis stops a
        // long translation from pushing the switch off the row.
        Text(
            text = stringResource(R.string.tracking_window),
            modifier = Modifier.weight(1f),
            color = AppColors.textPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
        )
        // The Spacer's width comes only from its 8dp start padding, giving a fixed gap between
        // label and switch.
        Spacer(modifier = Modifier.padding(start = 8.dp))
        // The unchecked border is transparent, so the off state shows only the themed track
        // colour.
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = AppColors.switchTrackChecked,
                uncheckedThumbColor = AppColors.switchThumbOff,
                uncheckedTrackColor = AppColors.switchTrackOff,
                uncheckedBorderColor = Color.Transparent,
            ),
        )
    }
}
