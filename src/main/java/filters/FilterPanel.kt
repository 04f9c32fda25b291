package filters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bodies.query.ObjectTypeFilter

/** A category that the home filter panel selects. */
typealias FilterSelection = ObjectTypeFilter

/** The home filter panel: one row per catalog category; a tap selects it. */
@Composable
fun FilterPanel(onSelect: (FilterSelection) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        ObjectTypeFilter.entries.forEach { category ->
            Text(
                category.name,
                Modifier.fillMaxWidth().clickable { onSelect(category) }.padding(vertical = 12.dp),
            )
        }
    }
}

/** The results of a category: its name, with a back button to the panel and a close button. */
@Composable
fun FilterResults(selection: FilterSelection, onClose: () -> Unit, onBack: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row {
            TextButton(onClick = onBack) { Text("Back") }
            TextButton(onClick = onClose) { Text("Close") }
        }
        Text(selection.name)
    }
}
