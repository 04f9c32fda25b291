package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import messages.InfoPrompt

/** A message with an OK button that runs [onAction] and closes, and a cancel button. */
@Composable
fun MessageDialog(text: String, onAction: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(text) },
        confirmButton = { TextButton(onClick = { onAction(); onDismiss() }) { Text("OK") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
    )
}

/** An information dialog with a close button. */
@Composable
fun InfoDialog(info: InfoPrompt, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(info.title) },
        text = { Text(info.text) },
        confirmButton = { TextButton(onClick = onDismiss) { Text("Close") } },
    )
}
