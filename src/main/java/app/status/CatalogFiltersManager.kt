/*
 * Copies the filter choices held in the FiltersDatasource into the CatalogStore and can then
 * trigger a reload. applyFilters reads the section list once, in this order: instrument types,
 * visibility radius, astronomical object categories, terrestrial_ overlays, then the sort order.
 * Each section it finds rewrites its part of the store. A missing section leaves that part
 * unchanged. Only when launchSearch is true does it reload objects, refresh the quarator and log
 * an analytics event.
 */
package app.status

import app.astro.FilterType
import app.astro.ObjectType
import app.catalog.CatalogStore
import app.catalog.persistState
import app.data.geo.InstrumentType
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filters.FiltersDatasource
import app.helpers.AppHelpers
import app.location3.AppStateStore
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The three dependencies come from Koin through lazy inject, so Koin must be started before
 * applyFilters is first called.
 */
object CatalogFiltersManager : KoinComponent {

    private val catalogDataHolder: FiltersDatasource by inject()
    private val filtersViewModel: CatalogStore by inject()
    private val quaratorController: AppStateStore by inject()

    /**
     * The section list is read once at the start, so datasource changes during the call are not
     * seen. launchSearch gates the final refresh and also decides whether a radius change is
     * marked as source of truth and persisted.
     */
    @Suppress("EnumValuesSoftDeprecate")
    @JvmStatic
    fun applyFilters(launchSearch: Boolean) {
        val sections = catalogDataHolder.filterSections.value

        // 1. MAPPING TELESCOPE / BINOCULAR
        val typeSection = sections.find { it.id == "instrument_type" }
        // Without an instrument_type section, visibleTypes keeps its previous value.
        typeSection?.let { section ->
            val types = mutableSetOf<InstrumentType>()

            // Item ids other than telescope and binocular are ignored. If nothing is selected, an
            // empty set is published.
            for (item in section.items) {
                if (item.isSelected) {
                    when (item.id) {
                        "telescope" -> types.add(InstrumentType.TELESCOPE)
                        "binocular" -> types.add(InstrumentType.BINOCULAR)
                    }
                }
            }

            // BOTH is added only alongside the other two, so selecting both instruments publishes
            // TELESCOPE, BINOCULAR and BOTH together.
            if (types.contains(InstrumentType.TELESCOPE) && types.contains(InstrumentType.BINOCULAR)) {
                types.add(InstrumentType.BOTH)
            }

            filtersViewModel.visibleTypes.value = types
        }

        // 2. ENVIRONNEMENT & VISIBILITÉ (Radius)
        val envSection = sections.find { it.id == "environment" }
        envSection?.let { section ->
            val selectedVisibility = section.items.firstOrNull { it.isSelected }?.id ?: return@let
            // Example: lessVisible maps to 20, visible to 10, and any other selected id to 5.
            val newRadius = when (selectedVisibility) {
                "lessVisible" -> 20f
                "visible" -> 10f
                else -> 5f
            }

            val currentWindow = filtersViewModel.skyWindowFlow.value
            // Comparing first skips setSkyWindow when nothing changed, e.g. selecting visible
            // while the window radius is already 10f.
            if (currentWindow.radius != newRadius) {
                val updatedWindow = currentWindow.copy(radius = newRadius)
                // With launchSearch false, the new window is neither marked as source of truth nor
                // persisted.
                filtersViewModel.setSkyWindow(updatedWindow, sourceOfTruth = launchSearch, persist = launchSearch)
            }
        }

        // 3. TOUS LES OBJETS
        val allObjectsSection = sections.find { it.id == "astronomical_objects" }
        allObjectsSection?.let { section ->
            val allItems = section.items
            val selectedItems = allItems.filter { it.isSelected }

            // Mise à jour du flag "Tout sélectionné"
            val allSelected = selectedItems.size == allItems.size
            // True when every item is selected. An empty section also gives true, since 0 equals
            // 0.
            filtersViewModel.allTypesEnabled.value = allSelected

            val newSet = mutableSetOf<ObjectType>()

            // On collecte les types sélectionnés (ex: MAJOR_PLANET)
            val newSelectedFilters = mutableSetOf<FilterType>()

            // Items whose id matches no FilterType entry are dropped from both sets.
            selectedItems.forEach { item ->
                val filterType = FilterType.entries.find { it.id == item.id }
                if (filterType != null) {
                    // On crée une liste propre des types
                    newSelectedFilters.add(filterType)

                    // Mapping pour les ObjectType
                    when (filterType) {
                        // One filter can expand to several object types; here ASTEROIDS adds both
                        // ASTEROID and NEA.
                        FilterType.ASTEROIDS -> {
                            newSet.add(ObjectType.ASTEROID)
                            newSet.add(ObjectType.NEA)
                        }

                        FilterType.COMETS -> newSet.add(ObjectType.COMET)
                        FilterType.CLUSTERS -> {
                            newSet.add(ObjectType.OPEN_CLUSTER)
                            newSet.add(ObjectType.GLOBULAR_CLUSTER)
                        }

                        FilterType.GALAXIES -> newSet.add(ObjectType.GALAXY)
                        FilterType.NEBULAE -> {
                            newSet.add(ObjectType.EMISSION_NEBULA)
                            newSet.add(ObjectType.PLANETARY_NEBULA)
                            newSet.add(ObjectType.DIFFUSE_NEBULA)
                            newSet.add(ObjectType.REFLECTION_NEBULA)
                        }

                        FilterType.MAJOR_PLANET -> newSet.add(ObjectType.MAIN_SSO)
                        FilterType.NAMED_STARS -> newSet.add(ObjectType.NAMED_STAR)
                        FilterType.OTHERS -> {
                            newSet.add(ObjectType.SUPERNOVA)
                            newSet.add(ObjectType.SUPERNOVA_REMNANT)
                            newSet.add(ObjectType.OTHER)
                        }
                    }
                }
            }

            // selectedFilter holds ObjectType names as strings. Example: CLUSTERS alone yields
            // OPEN_CLUSTER and GLOBULAR_CLUSTER.
            filtersViewModel.selectedFilter.value = newSet.mapTo(mutableSetOf()) { it.name }

            // On passe exactement la liste de ce qui est sélectionné.
            filtersViewModel.objectTypeFilter.value = newSelectedFilters.toList()

            // Persistence is launched on the store's scope without waiting, and it runs whatever
            // launchSearch is.
            filtersViewModel.scope.launch { filtersViewModel.persistState() }
        }


        // 4. FILTRES TERRESTRES.
        val newFilterState = mutableSetOf<String>()
        // Stays true when no terrestrial_ section exists, so the overlay switch is then turned on.
        var allOverlaysActive = true // On part du principe que tout est actif

        // On filtre les sections qui sont des filtres terrestres
        sections.filter { it.id.startsWith("terrestrial_") }.forEach { section ->
            // On ne récupère QUE les items sélectionnés pour ce type de terrestrial object
            val selectedItems = section.items.filter { it.isSelected }

            // Compare le nombre d'items actifs avec le nombre total d'items disponibles
            if (selectedItems.size != section.items.size) {
                // A single partly selected section is enough to turn the overall switch off.
                allOverlaysActive = false
            }

            // Ids from all terrestrial sections share one set, so an id repeated across sections
            // appears once.
            selectedItems.forEach { item ->
                newFilterState.add(item.id)
            }
        }

        // On met à jour le Switch UI "Tout afficher"
        filtersViewModel.overlayEnabled.value = allOverlaysActive

        // On met à jour la liste des filtres actifs
        filtersViewModel.filterState.value = newFilterState

        // 5. Sort Order
        filtersViewModel.changeSortType(catalogDataHolder.sortOrder.value)

        // 6. Propagation finale vers la vue principale
        if (launchSearch) {
            AppLogger.logInfo(
                "[CatalogFiltersManager] applyFilters → refreshing UI and quarator",
                LogCategory.AppQuarator
            )
            // Without launchSearch the stores change but no UI or quarator refresh is triggered
            // here.
            filtersViewModel.loadObjects(false)
            quaratorController.refreshQuaratorIfReady()
            // Sorting the ids makes the same selection always produce the same types string,
            // whatever order it was picked in.
            AppHelpers.logEvent(
                name = "catalog_filter_type_update",
                params = mapOf(
                    "types" to filtersViewModel.objectTypeFilter.value.map { it.id }.sorted().joinToString(","),
                    "nb" to filtersViewModel.objectTypeFilter.value.size
                )
            )
        }

    }
}
