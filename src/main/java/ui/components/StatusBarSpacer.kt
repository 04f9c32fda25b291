package ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Takes the height of the status bar, so the content below it starts under the bar. */
@Composable
fun StatusBarSpacer(modifier: Modifier = Modifier) {
    Spacer(modifier.windowInsetsTopHeight(WindowInsets.statusBars))
}
