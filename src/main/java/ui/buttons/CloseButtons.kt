/*
 * Wraps RoundButton with the close icon, passing the click handler and modifier straight through
 * and defaulting the fill to the theme background.
 */
package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

@Composable
fun ButtonClose(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    color: Color = AppColors.background
) {
        RoundButton(
        iconRes = R.drawable.close_round,
        onClick = onClick,
        modifier = modifier,
        backgroundColor = color
    )
}
