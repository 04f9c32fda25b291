package searchprompt

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** A search that the home screen is asked to offer; [request] is its text, null when none. */
class SearchPromptViewModel : ViewModel() {
    private val mutableRequest = MutableStateFlow<String?>(null)
    val request: StateFlow<String?> = mutableRequest

    fun dismiss() {
        mutableRequest.value = null
    }
}

/** The search prompt: the requested text and a close button. */
@Composable
fun SearchPromptContent(viewModel: SearchPromptViewModel, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp)) {
        Text(viewModel.request.collectAsState().value.orEmpty())
        TextButton(onClick = onClose) { Text("Close") }
    }
}
