/*
 * Keeps the text and visibility of a notice dialog and of a waiting sheet in private mutable
 * flows, which it exposes read-only, and supplies the composables that draw them. Callers observe
 * the flows and close either notice through the dismiss methods. The composables hold no state and
 * take their text and close action as arguments.
 */
package notices

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The notices of the home screen: a dialog with a text, and a waiting sheet. */
class NoticeViewModel : ViewModel() {
    private val mutableDialogContent = MutableStateFlow<String?>(null)
    private val mutableDialogVisible = MutableStateFlow(false)
    private val mutableSheetVisible = MutableStateFlow(false)

    /**
     * Exposing these as StateFlow keeps all writes inside the view model.
     */
    val dialogContent: StateFlow<String?> = mutableDialogContent
    val isDialogVisible: StateFlow<Boolean> = mutableDialogVisible
    val isSheetVisible: StateFlow<Boolean> = mutableSheetVisible

    fun dismissDialog() {
        mutableDialogVisible.value = false
        // The text is cleared as well, so the next dialog starts from null rather than from the
        // last text.
        mutableDialogContent.value = null
    }

    fun dismissSheet() {
        mutableSheetVisible.value = false
    }
}

/** The notice dialog: its text and a close button. */
@Composable
fun NoticeDialogContent(content: String?, onDismiss: () -> Unit) {
    Surface {
        Column(Modifier.fillMaxWidth().padding(24.dp)) {
            // A null text shows as an empty line rather than failing.
            Text(content.orEmpty())
            TextButton(onClick = onDismiss) { Text("Close") }
        }
    }
}

/** The waiting sheet. */
@Composable
fun NoticeSheetContent() {
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        CircularProgressIndicator()
    }
}
