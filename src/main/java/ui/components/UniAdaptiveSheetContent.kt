/*
 * Hosts sheet content inside a column, routing the system back press to the animated dismiss when
 * patternEnabled is true and optionally capping the content height.
 */
package ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun ColumnScope.UNIAdaptiveSheetContent(
    animatedDismiss: () -> Unit,
    patternEnabled: Boolean,
    maxHeight: Dp? = null,
    content: @Composable (animatedDismiss: () -> Unit) -> Unit
) {
    // When disabled, back presses pass through to other handlers.
    BackHandler(enabled = patternEnabled, onBack = { animatedDismiss() })

    val h = maxHeight
    // Without a cap, the content goes straight into the column with no wrapper box.
    if (h != null) {
        // heightIn only sets a ceiling, so content shorter than h keeps its own height.
        Box(
            modifier = Modifier.heightIn(max = h),
            contentAlignment = Alignment.TopStart
        ) { content(animatedDismiss) }
    } else {
        content(animatedDismiss)
    }
}
