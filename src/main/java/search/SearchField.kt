package search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp

/** The search field of the home top bar; it edits [query] and reports its focus in [focused]. */
@Composable
fun SearchField(query: MutableState<String>, focused: MutableState<Boolean>, modifier: Modifier?) {
    OutlinedTextField(
        value = query.value,
        onValueChange = { query.value = it },
        modifier = (modifier ?: Modifier).fillMaxWidth().onFocusChanged { focused.value = it.isFocused },
        placeholder = { Text("Search") },
        singleLine = true,
    )
}

/** The shared search sheet: a search field and a close button. */
@Composable
fun SearchSheetContent(onClose: () -> Unit) {
    val query = remember { mutableStateOf("") }
    val focused = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        SearchField(query, focused, null)
        TextButton(onClick = onClose) { Text("Close") }
    }
}
