/*
 * Draws a Material 3 Switch whose colors for every state come from UniTheme, passing checked,
 * enabled and the callback straight through, so the caller holds the checked state and must update
 * it from onCheckedChange.
 */
package app.widgets

import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.UniTheme

@Composable
fun UniSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true
) {
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = UniTheme.colors.switchThumb,
            checkedTrackColor = UniTheme.colors.switchCheckedTrack,
            checkedBorderColor = UniTheme.colors.switchCheckedTrack,
            checkedIconColor = UniTheme.colors.switchIcon,
            uncheckedThumbColor = UniTheme.colors.switchThumb,
            uncheckedTrackColor = UniTheme.colors.switchUncheckedTrack,
            uncheckedBorderColor = UniTheme.colors.switchUncheckedBorder,
            uncheckedIconColor = UniTheme.colors.switchIcon,
            disabledCheckedThumbColor = UniTheme.colors.switchDisabledThumb,
            disabledCheckedTrackColor = UniTheme.colors.switchDisabledCheckedTrack,
            disabledCheckedBorderColor = UniTheme.colors.switchDisabledCheckedTrack,
            disabledCheckedIconColor = UniTheme.colors.switchIcon,
            disabledUncheckedThumbColor = UniTheme.colors.switchDisabledThumb,
            disabledUncheckedTrackColor = UniTheme.colors.switchUncheckedTrack,
            disabledUncheckedBorderColor = UniTheme.colors.switchUncheckedBorder,
            disabledUncheckedIconColor = UniTheme.colors.switchIcon
        )
    )
}
