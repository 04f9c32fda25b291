package details

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import messages.DetailRequest
import messages.MessagePrompt

/** The text that a detail dialog shows; null while it is not known. */
open class DetailViewModel : ViewModel() {
    protected val mutableUiState = MutableStateFlow<String?>(null)
    val uiState: StateFlow<String?> = mutableUiState
}

/** Runs the action of a message prompt. */
class MessageActions {
    fun perform(message: MessagePrompt) = message.action()
}

/** A full-screen detail dialog: the request's title, the view model's text and a close button. */
@Composable
fun DetailContent(request: DetailRequest, uiState: String?, onClose: () -> Unit) {
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp)) {
            Text(request.title)
            Text(uiState ?: "…")
            TextButton(onClick = onClose) { Text("Close") }
        }
    }
}
