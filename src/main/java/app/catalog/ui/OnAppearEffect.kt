package app.catalog.ui

import androidx.compose.runtime.MutableState
import app.catalog.CatalogStore
import app.data.geo.SearchQuery
import app.data.geo.ViewMode
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filters.FiltersDatasource
import app.logging.debug
import app.logging.info
import app.status.CatalogFiltersManager
import kotlinx.datetime.Clock
import kotlinx.serialization.decodeFromString

/**
 * OnAppear — inicjalizacja ekranu katalogu
 *
 * Faza 1 (sync):
 *   - Wczytuje ustawienia sky window
 *   - Ustawia UI state z stanu store
 *   - Przy pustych filterSections buduje katalog filtrów i wczytuje zapisany typ sortowania
 *
 * Faza 2:
 *   - loadObjects() JEŚLI displayedItems jest puste
 *   - refreshIfNeeded() JEŚLI dane już są
 */
fun OnAppearEffect(
    store: CatalogStore,
    datasource: FiltersDatasource,
    sortOptionsState: MutableState<ViewMode>,
    vskEnabledState: MutableState<Boolean>,
    environmentState: MutableState<String?>,
    sortTypeState: MutableState<SearchQuery>
) {
    // ── Faza 1: sync ───────────────────────────────────────────────────────

    store.reloadSkyWindowSettings()

    val sortOptions = store.viewMode
    sortOptionsState.value = sortOptions

    // Sync VSK toggle state
    val vskEnabled = store.skyWindowEnabledFlow.value
    vskEnabledState.value = vskEnabled

    val sections = datasource.filterSections.value
    // With no environment section or no selected item, environmentState keeps its previous value.
    val environmentItems = sections.firstOrNull { it.id == "environment" }?.items ?: emptyList()
    environmentItems.firstOrNull { it.isSelected }?.let { selected ->
        environmentState.value = selected.id
    }

    // ── jednorazowo: build filter catalog i sync sort type z FiltersDatasource
    if (datasource.filterSections.value.isEmpty()) {
        // An empty section list means the catalog has not been built yet.
        datasource.buildCatalog()

        // Wczytanie zapisanego typu sortowania
        val savedType = datasource.prefs.getString(datasource.sortTypeKey, null)
        // If nothing is saved, or the saved value fails to decode, mutableSortOrder keeps its
        // current value.
        if (savedType == null) {
            AppLogger.debug("[FiltersDatasource] No saved sort type, using default (.RECOMMENDED)", LogCategory.Catalog)
        } else {
            try {
                val savedSortType = datasource.json.decodeFromString<SearchQuery>(savedType)
                datasource.mutableSortOrder.value = savedSortType
                AppLogger.debug("[FiltersDatasource] Loaded saved sort type: ${savedSortType.rawValue}", LogCategory.Catalog)
            } catch (e: Exception) {
                AppLogger.debug("[FiltersDatasource] Failed to decode saved sort type, using default", LogCategory.Catalog)
            }
        }

        datasource.updateTerrestrialVisibility()

        // Store sort order
        store.changeSortType(datasource.sortOrder.value)
        // Store and UI state both take the datasource sort order, so all three match after setup.
        sortTypeState.value = datasource.sortOrder.value

        // Filters are applied only after the sort order and terrestrial visibility are settled.
        CatalogFiltersManager.applyFilters(false)
        AppLogger.debug("[CatalogScreen] Filters initialized and applied - VSK enabled: ${store.skyWindowEnabledFlow.value}, Sky window: ${store.skyWindowFlow.value}", LogCategory.Catalog)
    }

    // ── Faza 2: pierwsze load / refresh ─────────────

    AppLogger.info("[PERF] CatalogScreen onAppear — isLoading=${store.isLoadingCelestialFlow.value}, isInitialized=${store.isInitialized}, displayedItems=${store.searchResultsFlow.value.size}", LogCategory.Catalog)

    if (store.searchResultsFlow.value.isEmpty()) {
        AppLogger.info("[PERF] CatalogScreen → calling loadObjects() (displayedItems empty)", LogCategory.Catalog)
        // Empty results always force a load, whatever the refresh interval.
        store.loadObjects2(true)
    } else {
        AppLogger.info("[PERF] CatalogScreen → calling refreshIfNeeded() (${store.searchResultsFlow.value.size} items already loaded)", LogCategory.Catalog)

        // Auto-refresh only when a previous load time is known and old enough
        if (!store.isRefreshingFlow.value) {
            // lastGenerationTimestamp is in epoch milliseconds. For example, 90000 ms elapsed
            // gives 90.0 s, which reloads when refreshIntervalSeconds is 60. A null timestamp
            // never triggers a reload.
            val ageSec = store.lastGenerationTimestamp?.let { (Clock.System.now().toEpochMilliseconds() - it).toDouble() / 1000.0 }
            if (ageSec != null && ageSec >= store.refreshIntervalSeconds) {
                AppLogger.info("🔄 [CatalogStore] Auto-refresh triggered (elapsed: ${ageSec.toInt()}s)", LogCategory.Catalog)
                store.loadObjects2(true)
            }
        }
    }
}
