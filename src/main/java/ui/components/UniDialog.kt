package ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.theme.AppColors

/** The app's dialog: [content] on a rounded panel over the screen; a tap outside or back calls [onDismissRequest]. */
@Composable
fun UniDialog(onDismissRequest: () -> Unit, containerColor: Color = AppColors.dialogBackground, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(shape = RoundedCornerShape(16.dp), color = containerColor, content = content)
    }
}
