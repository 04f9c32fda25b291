/*
 * Builds a composable lambda that draws a fixed-size 48 by 56.dp tab button showing one icon.
 * Whether the button is enabled and which background it gets are both derived from an AppState
 * value. Colors come from UniTheme's current scheme.
 */
package app.widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.UniTheme

fun uniTabButtonContent(
    modifier: Modifier,
    state: AppState,
    onClick: () -> Unit,
    iconRes: Int,
): @Composable () -> Unit = {
    val buttonModifier = modifier.size(width = 48.dp, height = 56.dp)
    val enabled = state == AppState.enabled || state == AppState.activated
    // Background color follows the declaration order of the states.
    val backgroundColor = when (state.ordinal) {
        // The color is chosen by ordinal, so reordering AppState changes which state gets surface,
        // disabled or accent, and any state with ordinal 3 or above throws.
        0 -> UniTheme.currentColorScheme().surface
        1 -> UniTheme.currentColorScheme().disabled
        2 -> UniTheme.currentColorScheme().accent
        else -> throw NoWhenBranchMatchedException()
    }
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = backgroundColor,
        contentColor = UniTheme.currentColorScheme().onSurface,
        disabledBackgroundColor = UniTheme.currentColorScheme().disabled,
        disabledContentColor = UniTheme.currentColorScheme().onDisabled
    )
    Button(
        onClick = onClick,
        modifier = buttonModifier,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        border = null,
        colors = colors,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 16.dp)
    ) {
        // The contentDescription is null, so screen readers do not announce the icon, and iconRes
        // must be a resource that painterResource can load.
        Icon(painter = painterResource(id = iconRes), contentDescription = null)
    }
}
