package app.guided

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** The backdrop of a full-screen guided tour while its article loads: the screen in the app's background colour. */
@Composable
fun GuidedTourBackdrop() {
    Box(Modifier.fillMaxSize().background(AppColors.background))
}
