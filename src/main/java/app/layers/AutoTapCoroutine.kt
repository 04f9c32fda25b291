package app.layers

import androidx.compose.ui.unit.dp

/** The sizes of the environment pills (UniEnvironmentPillButton). */
internal object AutoTapCoroutine {
    val cornerRadius = 20.dp
    val horizontalPadding = 12.dp
    val verticalPadding = 8.dp
    val iconSize = 16.dp
    val iconSpacing = 6.dp
}
