package search

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.catalog.CatalogStore
import app.home.HomeScreen
import app.navigation.SceneCoordinator
import app.search.SearchOverlay
import app.search2.CenterSearchBar
import org.koin.compose.koinInject

/**
 * The search field of the home top bar: app.search2's CenterSearchBar, whose hint shows while [focused]
 * is false and [query] blank. It takes no tap itself: home opens the search from a tap around it.
 */
@Composable
fun SearchField(query: MutableState<String>, focused: MutableState<Boolean>, modifier: Modifier?) {
    Box(modifier ?: Modifier, propagateMinConstraints = true) {
        CenterSearchBar(query, focused)
    }
}

/**
 * The shared search sheet: the app's search overlay, whose closing closes the sheet; a chosen result
 * turns the sky map to its object, as home's search does.
 */
@Composable
fun SearchSheetContent(onClose: () -> Unit) {
    val isActive = remember { mutableStateOf(true) }
    LaunchedEffect(isActive.value) { if (!isActive.value) onClose() }
    val catalogStore = koinInject<CatalogStore>()
    val sceneCoordinator = koinInject<SceneCoordinator>()
    // The flight starts at once, in the sky map's own scope, so it goes on once the sheet has closed.
    val scope = rememberCoroutineScope()
    SearchOverlay(isActive) { result ->
        HomeScreen.navigateTo(catalogStore, scope, sceneCoordinator, result.item)
        false
    }
}
