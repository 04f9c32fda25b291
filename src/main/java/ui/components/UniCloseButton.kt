/*
 * Draws a small themed close icon inside an icon button, passing the caller's click handler and
 * modifier straight through.
 */
package ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppColors

/**
 * Reusable close button composable.
 */
@Composable
fun showCloseButton(
    onClick: () -> Unit,
    modifier: Modifier
) {
    // The caller's modifier goes on the IconButton, so it sets the touch target's size and
    // position while the icon inside stays 16 dp.
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        // The content description gives accessibility services a label, and the tint comes from
        // the app theme instead of the surrounding content color.
        Icon(
            Icons.Default.Close,
            contentDescription = "Close",
            modifier = Modifier.size(16.dp),
            tint = AppColors.icon
        )
    }
}
