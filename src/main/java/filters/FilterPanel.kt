package filters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.astro.FilterType
import app.catalog.CatalogStore
import org.koin.compose.koinInject

/** A category that the home filter panel selects: one of the catalog's filter categories. */
typealias FilterSelection = FilterType

/** The home filter panel: one row per catalog category; a tap selects it. */
@Composable
fun FilterPanel(onSelect: (FilterSelection) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        FilterType.entries.forEach { category ->
            Text(
                category.displayName(),
                Modifier.fillMaxWidth().clickable { onSelect(category) }.padding(vertical = 12.dp),
            )
        }
    }
}

/**
 * The results of a category: its name and the catalog's objects of that category (those that the
 * catalog lists), with a back button to the panel and a close button.
 */
@Composable
fun FilterResults(selection: FilterSelection, onClose: () -> Unit, onBack: () -> Unit) {
    val catalogStore = koinInject<CatalogStore>()
    // Read so that the results follow the catalog's loads.
    catalogStore.celestialData.collectAsState().value
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row {
            TextButton(onClick = onBack) { Text("Back") }
            TextButton(onClick = onClose) { Text("Close") }
        }
        Text(selection.displayName())
        catalogStore.getFilteredCelestialItems().filter { it.objectType.filterCategory() == selection }.forEach { Text(it.name) }
    }
}
