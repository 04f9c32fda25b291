package ui.buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The close button under the object name that callers use; it draws the top-level ButtonClose. */
object CloseButtons {
    @JvmStatic
    @Composable
    fun ButtonClose(
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        color: Color = AppColors.background
    ) = ui.buttons.ButtonClose(onClick, modifier, color)
}
