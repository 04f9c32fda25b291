/*
 * Builds the catalog top bar as a RowScope lambda that shows one of two layouts, chosen by
 * showSections. In sections mode it shows only a button that opens the sections panel. Otherwise
 * it shows the options menu followed by a refresh button. OptionsMenu builds the menu pages and a
 * set of callbacks that write into the MutableState holders passed in, or forward to CatalogStore
 * and FiltersDatasource. RefreshButton watches the store's celestial loading flow and, while a
 * load is running, swaps its icon for a disabled spinner.
 */
package app.catalog.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.catalog.CatalogStore
import app.catalog.components.CatalogOptionsMenu
import app.catalog.components.CatalogOptionsMenuCallbacks
import app.catalog.components.CatalogOptionsPages
import app.data.geo.SearchQuery
import app.filters.FiltersDatasource
import app.location3.AppStateStore
import app.location3.UserContextStore
import ui.components.topBarIconButton
import ui.components.topBarSectionsButton

/**
 * 🔧 Top bar actions for the catalog screen
 */
fun TopBarActions(
    showSections: Boolean,
    sectionsOpen: MutableState<Boolean>,
    store: CatalogStore,
    filtersDatasource: FiltersDatasource,
    sortOptionsState: AppStateStore,
    vskEnabledState: UserContextStore,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    typeState: MutableState<String?>,
    selectedState: MutableState<String?>,
    environmentState: MutableState<String?>,
    sortTypeState: MutableState<SearchQuery?>,
    refreshEnabledState: MutableState<Boolean>
): @Composable RowScope.() -> Unit = {
    if (showSections) {
        // When showSections is true, the options menu and refresh button are not composed at all,
        // so none of their state is collected.
        SectionsButton(sectionsOpen)
    } else {
        OptionsMenu(
            store,
            filtersDatasource,
            sortOptionsState,
            vskEnabledState,
            isLoadingState,
            errorState,
            typeState,
            selectedState,
            environmentState,
            sortTypeState,
            refreshEnabledState
        )

        // ✅ Refresh button
        RefreshButton(store)
    }
}

@Composable
private fun SectionsButton(sectionsOpen: MutableState<Boolean>) {
    // The click lambda is remembered so the same instance is handed to topBarSectionsButton on
    // every recomposition; it only ever sets sectionsOpen to true.
    val onClick = remember { { sectionsOpen.value = true } }
    topBarSectionsButton(onClick, null, Color.Transparent, false, 28.dp)
}

@Composable
private fun OptionsMenu(
    store: CatalogStore,
    datasource: FiltersDatasource,
    sortOptionsState: AppStateStore,
    vskEnabledState: UserContextStore,
    isLoadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    typeState: MutableState<String?>,
    selectedState: MutableState<String?>,
    environmentState: MutableState<String?>,
    sortTypeState: MutableState<SearchQuery?>,
    refreshEnabledState: MutableState<Boolean>
) {
    // Pages are rebuilt on every composition
    val pages: CatalogOptionsPages = buildCatalogOptionsPages(
        datasource,
        vskEnabledState,
        isLoadingState,
        errorState,
        typeState,
        selectedState
    )

    // The callbacks are passed by position, so their order must match the parameters of
    // CatalogOptionsMenuCallbacks. Keyed remember calls rebuild a lambda when store or datasource
    // changes. The unkeyed calls keep their first instance while this composable stays in the
    // composition.
    val callbacks = CatalogOptionsMenuCallbacks(
        remember { { value: Boolean -> isLoadingState.value = value } },
        remember { { value: String? -> errorState.value = value } },
        remember(store) {
            { filter: String ->
                typeState.value = filter
                store.changeFilter(filter)
            }
        },
        remember(store) { { store.changeEnvironment(environmentState.value) } },
        remember(null) { { sortTypeState.value = null } },
        remember(datasource) { { id: String -> datasource.toggleFilter(id) } },
        remember(datasource) { { id: String -> datasource.selectEnvironment(id) } },
        remember(datasource) { { datasource.buildCatalog() } },
        remember(datasource) { { type: SearchQuery -> datasource.updateSortType(type) } },
        remember(datasource) {
            { enabled: Boolean ->
                datasource.updateTerrestrialVisibility()
                // Terrestrial visibility is recomputed from the datasource's own state; the
                // enabled flag is only copied into refreshEnabledState and is not passed to the
                // datasource.
                refreshEnabledState.value = enabled
            }
        },
        remember(datasource, sortOptionsState) { { datasource.saveSelection(sortOptionsState) } }
    )

    // On dismiss, the four menu-local holders go back to idle (not loading, no error, no type, no
    // selection), while environment and sort type keep their values.
    val onDismiss = remember(datasource, vskEnabledState) {
        {
            isLoadingState.value = false
            errorState.value = null
            typeState.value = null
            selectedState.value = null
        }
    }

    CatalogOptionsMenu(pages, callbacks, null, onDismiss)
}

@Composable
private fun RefreshButton(store: CatalogStore) {
    // collectAsState recomposes this button whenever the store's loading flag changes, so the
    // spinner and the icon swap on their own.
    val isLoadingCelestial by store.isLoadingCelestialFlow.collectAsState()

    when (isLoadingCelestial) {
        true -> {
            // While loading, the button is disabled and its click does nothing, so no second load
            // can be started from the top bar.
            IconButton(onClick = {}, enabled = false) { CircularProgressIndicator(modifier = Modifier.size(28.dp), color = MaterialTheme.colorScheme.primary) }
        }
        false -> {
            // A tap calls loadObjects2(true), the same call OnAppearEffect makes for the first
            // load and for auto-refresh.
            topBarIconButton(
                icon = Icons.Outlined.Refresh,
                description = "Refresh",
                onClick = { store.loadObjects2(true) },
                size = 28.dp
            )
        }
    }
}
