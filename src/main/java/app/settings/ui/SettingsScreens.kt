/*
 * Shows the licence screen after starting a licence load, and flattens a licence tree into lazy
 * list items. Only expanded directories add their children, each one indent level deeper.
 */
package app.settings.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.viewmodel.compose.viewModel
import app.valrevik.LicenceElement
import app.valrevik.TextListState
import app.valrevik.loadLicences
import app.ui.scaffold.ConfigurationReader

@Composable
fun SettingsLicences(licenceViewModel: TextListState = viewModel(), onBack: () -> Unit) {
    val licences = licenceViewModel.licences as State<List<LicenceElement>>
    val names = licenceViewModel.names as State<List<String>>

    // The key is a constant null, so loadLicences runs once when this enters composition and
    // recomposition does not restart it.
    LaunchedEffect(null) {
        loadLicences()
    }

    ConfigurationReader(
        block = { LicencesScreen(onBack = onBack, licences = licences, licenceViewModel = licenceViewModel, names = names) }
    )
}

fun LazyListScope.addLicenceItems(
    element: LicenceElement,
    onSelect: (LicenceElement) -> Unit,
    expanded: List<String>,
    indent: Int
) {
    // element.id is the item key, so ids must be unique across the whole flattened tree, because
    // lazy lists reject duplicate keys.
    item(key = element.id) {
        LicenceItem(
            indent,
            element,
            onSelect
        )
    }

    // Children are only listed for expanded directories
    if (expanded.contains(element.id) && element.isDirectory) {
        // A null children list adds nothing; an expanded root with an expanded child directory
        // gives indents 0, 1 and 2.
        element.children?.forEach { child ->
            addLicenceItems(
                child,
                onSelect,
                expanded,
                indent + 1
            )
        }
    }
}
