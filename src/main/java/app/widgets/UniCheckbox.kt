/*
 * Draws a Material3 checkbox centered in a fixed 24.dp box and colored from UniTheme's current
 * color scheme. The caller owns the checked state and updates it through onCheckedChange.
 */
package app.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.UniTheme

@Composable
fun UniCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    // The outer box fixes the footprint at 24.dp square whatever the caller's modifier asks for,
    // and the checkbox is centered inside it.
    Box(modifier = modifier.size(24.dp)) {
        // The checked and unchecked disabled states share the scheme's disabled color, so a
        // disabled checkbox shows its state only through the checkmark.
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.align(Alignment.Center),
            enabled = enabled,
            colors = CheckboxDefaults.colors(
                checkedColor = UniTheme.currentColorScheme().accent,
                uncheckedColor = UniTheme.currentColorScheme().outline,
                checkmarkColor = UniTheme.currentColorScheme().onAccent,
                disabledCheckedColor = UniTheme.currentColorScheme().disabled,
                disabledUncheckedColor = UniTheme.currentColorScheme().disabled,
                disabledIndeterminateColor = UniTheme.currentColorScheme().onDisabled
            ),
            interactionSource = null
        )
    }
}
