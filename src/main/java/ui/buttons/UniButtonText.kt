/*
 * Shows a tappable underlined text link in the given color and size. Pressing keeps the scale at 1
 * and drops the alpha to 0.6.
 */
package ui.buttons

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.theme.applyPressEffect

@Composable
fun TextButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    textSize: Float = 16f,
    color: Color = AppColors.linkText
) {
    Text(
        text = title,
        modifier = modifier.applyPressEffect(true, pressedScale = 1f, pressedAlpha = 0.6f, onClick = onClick),
        color = color,
        fontSize = textSize.sp,
        textDecoration = TextDecoration.Underline
    )
}
