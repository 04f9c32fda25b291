/*
 * Holds the filter panel's sections in a state flow. It builds them, restores and saves the user's
 * selections, and keeps the sort order. buildCatalog has to run first: it fills the flow with the
 * instrument, environment and astronomical-object sections, plus five terrestrial sections when
 * the terrestrial setting is on, and then lays any saved selection from shared preferences over
 * those defaults. The toggle, reset and auto-select methods each copy the current list, replace
 * one or more sections with updated copies, publish the new list and then call saveFilters, so the
 * flow and the stored JSON change together. Terrestrial sections are tied to categories of the
 * module container through sectionCategories. downloadSection asks the container to add a
 * category, and a coroutine waits for loading to end before it selects that section's items.
 */
package app.filters

import android.content.Context
import android.content.SharedPreferences
import app.astro.FilterType
import app.data.geo.SearchQuery
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.debug
import app.logging.log
import app.rentaria.ModuleContainer
import app.rentaria.addCategories
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import poi.Category

/**
 * Data source service for filters feature.
 */
class FiltersDatasource(
    private val context: Context,
    private val featureFlags: UserPreferencesStore,
    private val categoryState: ModuleContainer,
) {
    /**
     * Scope for the watchers that downloadSection starts. With a SupervisorJob, one failed watcher
     * does not cancel the others. No dispatcher is given, so its coroutines run on
     * Dispatchers.Default, and onError may therefore be invoked off the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob())

    // SharedPreferences for filter state persistence
    private val prefs: SharedPreferences =
        context.getSharedPreferences(
            "com.fentavel.filters",
            Context.MODE_PRIVATE,
        )

    /**
     * One Json instance serves both the saved selection map and the sort order. ignoreUnknownKeys
     * lets stored JSON that carries keys the current types do not declare still decode instead of
     * throwing.
     */
    private val json =
        Json {
            prettyPrint = false
            ignoreUnknownKeys = true
        }

    /**
     * Holds the saved-state key and the section-to-category table. A section id missing from the
     * table makes downloadSection call onError, and makes isSectionLoaded and isSectionDownloaded
     * return false.
     */
    private companion object {
        /**
         * Key under which saveFilters stores one JSON object that maps each section id to the ids
         * of its selected items, for example environment to a list holding only visible.
         */
        const val KEY_SAVED_STATE = "com.fentavel.filters.savedState"

        // Maps section IDs to FenneRex SDK Category enum values
        val sectionCategories =
            mapOf(
                "terrestrial_nature" to Category.NATURE,
                "terrestrial_places" to Category.PLACE,
                "terrestrial_historic" to Category.HISTORIC,
                "terrestrial_tourism" to Category.TOURISM,
                "terrestrial_leisure" to Category.LEISURE,
                "terrestrial_waterway" to Category.WATERWAY,
            )
    }

    // --- BUILD CATALOG ---
    /**
     * Builds the filters catalog from available features and user state.
     */
    fun buildCatalog() {
        // Sections are appended in display order and published in one assignment, so collectors
        // never see a half-built list. Each call replaces the whole list, so selections made since
        // the last save are lost.
        val newFilters = mutableListOf<FilterSection>()

        // 1. Instrument
        newFilters += FilterSection(
            id = "instrument_type",
            title = context.getString(R.string.filter_instrument_title),
            description = context.getString(R.string.filter_instrument_description),
            items = listOf(
                FilterItem(
                    id = "telescope",
                    title = context.getString(R.string.filter_instrument_telescope_label),
                    iconName = "icon_telescope",
                    isSelected = true,
                ),
                FilterItem(
                    id = "binocular",
                    title = context.getString(R.string.filter_instrument_binoculars_label),
                    iconName = "icon_envision",
                    isSelected = true,
                ),
            ),
            isExpanded = true,
            allowsMultipleSelection = false,
            allSelectedLabel = "All instruments",
        )

        // 2. Environment
        newFilters += FilterSection(
            id = "environment",
            title = context.getString(R.string.filter_environment_title),
            description = context.getString(R.string.filter_environment_description),
            items = listOf(
                FilterItem(
                    "veryVisible",
                    context.getString(R.string.filter_environment_very_visible_label),
                    "icon_location_city",
                    true,
                ),
                FilterItem(
                    "visible",
                    context.getString(R.string.filter_environment_visible_label),
                    "icon_periurbain",
                    false,
                ),
                FilterItem(
                    "lessVisible",
                    context.getString(R.string.filter_environment_less_visible_label),
                    "icon_campagne",
                    false,
                ),
            ),
            isExpanded = false,
            allowsMultipleSelection = false,
        )

        // 3. Sky Window (Astronomical Objects)
        newFilters += FilterSection(
            id = "astronomical_objects",
            title = context.getString(R.string.filter_sky_window_title),
            description = context.getString(R.string.filter_sky_window_description),
            items = FilterType.entries.map { filterType ->
                FilterItem(
                    id = filterType.id,
                    title = filterType.displayName(),
                    iconName = filterType.iconName,
                    isSelected = true,
                )
            },
            isExpanded = true,
            allowsMultipleSelection = true,
            allSelectedLabel = context.getString(R.string.filter_sky_window_all_label),
        )

        // 4. Terrestrial (FenneRex SDK categories)
        if (featureFlags.readBoolean(SettingKey.TerrestrialDataEnabled)) {
            // Items are pre-selected only when the category is no longer disabled
            val natAvailable = !categoryState.isCategoryDisabled(Category.NATURE)

            // Each terrestrial section reads its category's state once, when the catalog is built.
            // While the category is disabled, every item starts deselected and the section is
            // single-select, so toggleItem clears the sibling items on each tap. Once the category
            // is enabled, the items start selected and several can be chosen.
            newFilters += FilterSection(
                id = "terrestrial_nature",
                title = context.getString(R.string.filter_nature_title),
                description = context.getString(R.string.filter_nature_description),
                items = listOf(
                    FilterItem(
                        "natural.peak",
                        "Peak",
                        "icon_peak",
                        natAvailable,
                    ),
                    FilterItem(
                        "natural.hill",
                        "Hill",
                        "icon_campagne",
                        natAvailable,
                    ),
                    FilterItem(
                        "natural.volcano",
                        "Volcano",
                        "icon_volcano",
                        natAvailable,
                    ),
                    FilterItem(
                        "natural.spring",
                        "Spring",
                        "icon_waterfall",
                        natAvailable,
                    ),
                    FilterItem(
                        "natural.cave_entrance",
                        "Cave Entrance",
                        "icon_landslide",
                        natAvailable,
                    ),
                    FilterItem(
                        "natural.saddle",
                        "Saddle",
                        "icon_saddle",
                        natAvailable,
                    ),
                ),
                isExpanded = true,
                allowsMultipleSelection = natAvailable,
                allSelectedLabel = context.getString(R.string.filter_sky_window_all_label),
            )

            // Same rule as the nature section, keyed on the place category: three items that share
            // the city icon.
            val placesAvailable = !categoryState.isCategoryDisabled(Category.PLACE)
            newFilters += FilterSection(
                id = "terrestrial_places",
                title = context.getString(R.string.filter_places_title),
                description = context.getString(R.string.filter_places_description),
                items = listOf(
                    FilterItem(
                        "place.city",
                        "City",
                        "icon_location_city",
                        placesAvailable,
                    ),
                    FilterItem(
                        "place.town",
                        "Town",
                        "icon_location_city",
                        placesAvailable,
                    ),
                    FilterItem(
                        "place.village",
                        "Village",
                        "icon_location_city",
                        placesAvailable,
                    ),
                ),
                isExpanded = true,
                allowsMultipleSelection = placesAvailable,
                allSelectedLabel = context.getString(R.string.filter_sky_window_all_label),
            )

            // Same availability rule, keyed on the historic category. It also reuses the
            // sky-window "all" label, as every terrestrial section does.
            val historicAvailable = !categoryState.isCategoryDisabled(Category.HISTORIC)
            newFilters += FilterSection(
                id = "terrestrial_historic",
                title = context.getString(R.string.filter_history_title),
                description = context.getString(R.string.filter_history_description),
                items = listOf(
                    FilterItem(
                        "historic.castle",
                        "Castle",
                        "icon_castle",
                        historicAvailable,
                    ),
                    FilterItem(
                        "historic.monument",
                        "Monument",
                        "icon_monument",
                        historicAvailable,
                    ),
                    FilterItem(
                        "historic.memorial",
                        "Memorial",
                        "icon_memorial",
                        historicAvailable,
                    ),
                    FilterItem(
                        "historic.archaeological_site",
                        "Archaeological Site",
                        "icon_archaeological_site",
                        historicAvailable,
                    ),
                    FilterItem(
                        "historic.wayside_shrine",
                        "Wayside Shrine",
                        "icon_historical-shrine",
                        historicAvailable,
                    ),
                ),
                isExpanded = true,
                allowsMultipleSelection = historicAvailable,
                allSelectedLabel = context.getString(R.string.filter_sky_window_all_label),
            )

            // Same availability rule, keyed on the tourism category.
            val tourismAvailable = !categoryState.isCategoryDisabled(Category.TOURISM)
            newFilters += FilterSection(
                id = "terrestrial_tourism",
                title = context.getString(R.string.filter_tourism_title),
                description = context.getString(R.string.filter_tourism_description),
                items = listOf(
                    FilterItem(
                        "tourism.viewpoint",
                        "Viewpoint",
                        "icon_viewpoint",
                        tourismAvailable,
                    ),
                    FilterItem(
                        "tourism.alpine_hut",
                        "Alpine Hut",
                        "icon_alpine_hut",
                        tourismAvailable,
                    ),
                    FilterItem(
                        "tourism.wilderness_hut",
                        "Wilderness Hut",
                        "icon_wilderness_hut",
                        tourismAvailable,
                    ),
                    FilterItem(
                        "tourism.camp_site",
                        "Camp Site",
                        "icon_camping",
                        tourismAvailable,
                    ),
                ),
                isExpanded = true,
                allowsMultipleSelection = tourismAvailable,
                allSelectedLabel = context.getString(R.string.filter_sky_window_all_label),
            )

            // Same availability rule, keyed on the leisure category. This is the last section
            // built; waterway is in sectionCategories but no section is built for it here.
            val leisureAvailable = !categoryState.isCategoryDisabled(Category.LEISURE)
            newFilters += FilterSection(
                id = "terrestrial_leisure",
                title = context.getString(R.string.filter_leisure_title),
                description = context.getString(R.string.filter_leisure_description),
                items = listOf(
                    FilterItem(
                        "leisure.golf_course",
                        "Golf Course",
                        "icon_sports_golf",
                        leisureAvailable,
                    ),
                    FilterItem(
                        "leisure.beach_resort",
                        "Beach Resort",
                        "icon_beach_access",
                        leisureAvailable,
                    ),
                    FilterItem(
                        "leisure.bird_hide",
                        "Bird Hide",
                        "icon_bird_hide",
                        leisureAvailable,
                    ),
                    FilterItem(
                        "leisure.firepit",
                        "Firepit",
                        "icon_local_fire",
                        leisureAvailable,
                    ),
                ),
                isExpanded = true,
                allowsMultipleSelection = leisureAvailable,
                allSelectedLabel = context.getString(R.string.filter_sky_window_all_label),
            )
        }

        // Defaults are published before the saved state is applied, because the restore loop below
        // starts from filterSectionsFlow.value.
        filterSectionsFlow.value = newFilters

        // The logged count is 3 when the terrestrial setting is off and 8 when it is on
        // (instrument, environment and astronomical objects, plus five terrestrial sections).
        AppLogger.getInstance().log(
            "[FiltersDatasource] Built ${newFilters.size} catalog filter sections (terrestrial: ${featureFlags.readBoolean(
                SettingKey.TerrestrialDataEnabled
            )})",
            LogCategory.Catalog,
        )

        // Stays false unless a non-empty saved map is applied. The persistence switch being off, a
        // missing key and an empty map all leave the defaults in place.
        var isSavedStateRestored = false
        if (!featureFlags.readBoolean(SettingKey.SaveFiltersConfiguration)) {
            AppLogger.getInstance().debug(
                "[FiltersDatasource] Filter persistence disabled, using defaults",
                LogCategory.Catalog,
            )
        } else {
            // Restore saved filter state if available
            val jsonString = prefs.getString(KEY_SAVED_STATE, null)
            // A null string means nothing has been saved under the key yet, so the defaults
            // published above stay as they are.
            if (jsonString == null) {
                AppLogger.getInstance().log(
                    "[FiltersDatasource] No saved filters found, using defaults",
                    LogCategory.Catalog,
                )
            } else {
                // A decode failure makes the method return early, and it logs the "restored:
                // false" line itself because the final log below is not reached on this path. The
                // defaults stay published.
                val savedState =
                    try {
                        json.decodeFromString<Map<String, List<String>>>(jsonString)
                    } catch (e: Exception) {
                        AppLogger.getInstance().log(
                            "[FiltersDatasource] Failed to decode saved filters, using defaults",
                            LogCategory.Catalog,
                        )
                        AppLogger.getInstance().log(
                            "[FiltersDatasource] Saved filters restored: false",
                            LogCategory.Catalog,
                        )
                        return
                    }

                // An empty map is treated the same as nothing saved. saveFilters writes one only
                // when the flow held no sections at save time.
                if (savedState.isNotEmpty()) {
                    AppLogger.getInstance().log(
                        "[FiltersDatasource] Loading saved filters for ${savedState.keys.size} sections",
                        LogCategory.Catalog,
                    )

                    // Debug: Check if terrestrial_nature is in saved state
                    savedState["terrestrial_nature"]?.let { natureItems ->
                        AppLogger.getInstance().debug(
                            "[FiltersDatasource] terrestrial_nature in saved state: $natureItems",
                            LogCategory.Catalog,
                        )
                    } ?: AppLogger.getInstance().debug(
                        "[FiltersDatasource] terrestrial_nature NOT in saved state",
                        LogCategory.Catalog,
                    )

                    // Works on a copy and publishes it once at the end, so observers get a single
                    // update for the whole restore.
                    val currentSections = filterSectionsFlow.value.toMutableList()
                    currentSections.indices.forEach { index ->
                        val section = currentSections[index]
                        // A section missing from the map keeps its built defaults; an example is
                        // the terrestrial sections after a save made while the setting was off. A
                        // section that is present with an empty list ends with no item selected.
                        val selectedItems =
                            savedState[section.id] ?: run {
                                AppLogger.getInstance().debug(
                                    "[FiltersDatasource] Section ${section.id} not in saved state, keeping defaults",
                                    LogCategory.Catalog,
                                )
                                // Leaves only this section's lambda; the loop moves on to the next
                                // index.
                                return@forEach
                            }
                        // Selection is membership in the saved list. With environment saved as a
                        // list holding only visible, veryVisible becomes false, visible becomes
                        // true and lessVisible stays false. Saved ids with no matching item are
                        // ignored, and items not in the list come back deselected.
                        val updatedItems =
                            section.items.map { item ->
                                val shouldBeSelected = item.id in selectedItems

                                // Debug: Log when selection state changes
                                if (section.id == "terrestrial_nature" && item.isSelected != shouldBeSelected) {
                                    AppLogger.getInstance().debug(
                                        "[FiltersDatasource] ${item.id}: ${item.isSelected} → $shouldBeSelected",
                                        LogCategory.Catalog,
                                    )
                                }

                                item.copy(isSelected = shouldBeSelected)
                            }
                        // For sections with a select-all option, the flag is true when every item
                        // is selected, or when the section has no items at all. Other sections
                        // keep their built flag.
                        val isAllSelected: Boolean =
                            if (section.hasSelectAllOption) {
                                updatedItems.isEmpty() || updatedItems.all { it.isSelected }
                            } else {
                                section.isAllSelected
                            }
                        currentSections[index] = section.copy(
                            items = updatedItems,
                            isAllSelected = isAllSelected,
                        )
                    }
                    // Only reached when the map had entries, so isSavedStateRestored is true even
                    // if no section id matched.
                    filterSectionsFlow.value = currentSections

                    AppLogger.getInstance().log(
                        "[FiltersDatasource] Loaded saved filters successfully",
                        LogCategory.Catalog,
                    )
                    isSavedStateRestored = true
                } else {
                    AppLogger.getInstance().log(
                        "[FiltersDatasource] No saved filters found, using defaults",
                        LogCategory.Catalog,
                    )
                }
            }
        }

        AppLogger.getInstance().log(
            "[FiltersDatasource] Saved filters restored: $isSavedStateRestored",
            LogCategory.Catalog,
        )
    }

    /**
     * Handle download button click for a filter section.
     * Triggers category download and auto-selects items when ready.
     *
     * @param sectionId The filter section ID to download
     * @param onError Callback invoked when no download is needed or possible
     */
    fun downloadSection(
        sectionId: String,
        onError: () -> Unit,
    ) {
        // Only the terrestrial sections listed in sectionCategories can be downloaded. For every
        // other id the lookup is null.
        val category = sectionCategories[sectionId]

        if (category == null) {
            AppLogger.getInstance().debug(
                "[FiltersDatasource] Cannot download: section $sectionId has no mapped category",
                LogCategory.Catalog,
            )
            // onError is the single signal that no download was started. It covers both an
            // unmapped section and a category that is already enabled.
            onError()
            return
        }

        // Check if category is already downloaded
        if (!categoryState.isCategoryDisabled(category)) {
            // A category that is not disabled counts as already present, so nothing is added and
            // no watcher is started.
            AppLogger.getInstance().debug(
                "[FiltersDatasource] Category ${category.name} already downloaded",
                LogCategory.Catalog,
            )
            onError()
            return
        }

        AppLogger.getInstance().debug(
            "[FiltersDatasource] Triggering download for category: ${category.name}",
            LogCategory.Catalog,
        )

        // The category is added before the watcher is launched, so the watcher's first check can
        // find it in the loading set.
        categoryState.addCategories(category)

        // Wait for this specific category to be available, then auto-select its items
        scope.launch {
            // onError here fires only if waiting or selecting throws. A category that finishes
            // loading but is still disabled makes autoSelectDownloaded return quietly, with no
            // callback.
            try {
                autoSelectDownloaded(category, sectionId)
            } catch (e: Exception) {
                AppLogger.getInstance().log(
                    "[FiltersDatasource] Failed to download category: ${e.message}",
                    LogCategory.Catalog,
                )
                onError()
            }
        }
    }

    /**
     * Whether any section other than environment, sky_window and terrestrial sections
     * has at least one deselected item.
     */
    fun hasActiveFilters(): Boolean {
        // Reports true as soon as a section that is not skipped has any deselected item. Among the
        // built ids this checks instrument_type and astronomical_objects. So picking telescope
        // alone, which deselects binocular in that single-select section, counts as an active
        // filter.
        for (section in filterSectionsFlow.value) {
            if (section.id == "environment" || section.id == "sky_window" || section.id.startsWith("terrestrial_")) {
                continue
            }
            if (section.items.any { !it.isSelected }) {
                return true
            }
        }
        return false
    }

    /**
     * Check if a section's category is currently loading in the SDK.
     */
    fun isSectionLoaded(sectionId: String): Boolean {
        // True while the category appears in the container's categories value, the same condition
        // autoSelectDownloaded treats as still loading.
        val category = sectionCategories[sectionId] ?: return false
        return categoryState.categories.value.contains(category)
    }

    /**
     * Check if a section's category is still disabled in the SDK.
     */
    fun isSectionDownloaded(sectionId: String): Boolean {
        // True while the category is still disabled, which is the opposite of the check
        // buildCatalog uses to pre-select items. Unmapped ids give false.
        val category = sectionCategories[sectionId] ?: return false
        return categoryState.isCategoryDisabled(category)
    }

    /**
     * Reset all filters to default state (all selected).
     */
    fun resetFilters() {
        // Every other section gets all items selected and its all-selected flag set. This includes
        // the single-select instrument and terrestrial sections, which end with more than one item
        // selected.
        val defaults = filterSectionsFlow.value.map { section ->
            // Preserve environment and sky_window sections
            if (section.id != "environment" && section.id != "sky_window") {
                section.copy(
                    items = section.items.map { it.copy(isSelected = true) },
                    isAllSelected = true,
                )
            } else {
                section
            }
        }
        filterSectionsFlow.value = defaults
        // After the reset, binocular is selected, so this call re-enables and expands the
        // terrestrial sections before the state is saved.
        updateTerrestrialVisibility()
        saveFilters()
        AppLogger.getInstance().log(
            "[FiltersDatasource] Reset all filters (environment and sky_window sections preserved)",
            LogCategory.Catalog,
        )
    }

    /**
     * Save the current filter selection state to preferences.
     */
    fun saveFilters() {
        // With persistence off, nothing is written. The previously stored JSON stays in
        // preferences, but buildCatalog ignores it while the switch is off.
        if (!featureFlags.readBoolean(SettingKey.SaveFiltersConfiguration)) {
            AppLogger.getInstance().debug(
                "[FiltersDatasource] 💾 Filter persistence disabled, skipping save",
                LogCategory.Catalog,
            )
            return
        }

        // Build map of selected items for each section
        val selectedState: MutableMap<String, List<String>> =
            mutableMapOf<String, List<String>>().apply {
                // Every section gets an entry, even with an empty list. A later buildCatalog then
                // restores "nothing selected" for that section instead of falling back to its
                // defaults.
                filterSectionsFlow.value.forEach { section ->
                    this[section.id] = section.items.filter { it.isSelected }.map { it.id }
                }
            }

        // Encode to JSON
        try {
            val jsonString = json.encodeToString(selectedState)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a buildCatalog later in the same process reads the new value.
            prefs.edit().putString(KEY_SAVED_STATE, jsonString).apply()

            AppLogger.getInstance().log(
                "[FiltersDatasource] 💾 Saved filter state for ${selectedState.keys.size} sections",
                LogCategory.Catalog,
            )

            // Debug: Log terrestrial_nature selection
            selectedState["terrestrial_nature"]?.let { selected ->
                AppLogger.getInstance().debug(
                    "[FiltersDatasource] 💾 terrestrial_nature selected: $selected",
                    LogCategory.Catalog,
                )
            }
        } catch (e: Exception) {
            AppLogger.getInstance().debug(
                "[FiltersDatasource] 💾 Failed to save filter state: ${e.message}",
                LogCategory.Catalog,
            )
        }
    }

    /**
     * Toggle selection state for a specific filter item.
     * Handles single-selection constraint for sections that don't allow multiple selection.
     */
    fun toggleItem(
        sectionId: String,
        itemId: String,
    ) {
        // Unknown section or item ids return without publishing or saving anything.
        val currentSections: MutableList<FilterSection> = filterSectionsFlow.value.toMutableList()
        val sectionIndex = currentSections.indexOfFirst { it.id == sectionId }

        if (sectionIndex == -1) return

        val section = currentSections[sectionIndex]
        val itemIndex = section.items.indexOfFirst { it.id == itemId }

        if (itemIndex == -1) return

        val updatedItems = section.items.toMutableList()

        // For sections with single selection behavior, deselect others when selecting
        if (section.allowsMultipleSelection == false) {
            // In a single-select section, every item is cleared first, so the toggle below always
            // turns the tapped item on. For example, with veryVisible selected, tapping visible
            // leaves only visible selected; tapping veryVisible again keeps it selected.
            for (i in updatedItems.indices) updatedItems[i] = updatedItems[i].copy(isSelected = false)
        }

        val item = updatedItems[itemIndex]
        updatedItems[itemIndex] = item.copy(isSelected = !item.isSelected)

        AppLogger.getInstance().debug(
            "[FiltersDatasource] Toggled $sectionId/$itemId → ${updatedItems[itemIndex].isSelected}",
            LogCategory.Catalog,
        )

        // Update select all status
        val isAllSelected =
            if (section.hasSelectAllOption) {
                // Same all-selected rule as the restore in buildCatalog, applied to the updated
                // items.
                updatedItems.isEmpty() || updatedItems.all { it.isSelected }
            } else {
                section.isAllSelected
            }

        currentSections[sectionIndex] = section.copy(
            items = updatedItems,
            isAllSelected = isAllSelected,
        )
        filterSectionsFlow.value = currentSections

        // Update terrestrial section visibility when instrument type changes
        if (sectionId == "instrument_type") {
            // Picking telescope in the single-select instrument section deselects binocular, which
            // disables and collapses every terrestrial section; picking binocular turns them back
            // on.
            updateTerrestrialVisibility()
        }

        // Save filter state
        saveFilters()
    }

    /**
     * Selects [visibility] ("veryVisible", "visible" or "lessVisible") in the environment section,
     * as the sky-window sheet's visibility pills do; an item already selected stays selected.
     */
    fun setSkyAreaVisibility(visibility: String) {
        // Compares only the first selected environment item. The call is skipped when it already
        // matches, which avoids a redundant publish and save. An id that is not an environment
        // item reaches toggleItem and changes nothing there.
        val selected = filterSectionsFlow.value.firstOrNull { it.id == "environment" }
            ?.items?.firstOrNull { it.isSelected }?.id
        if (selected != visibility) toggleItem("environment", visibility)
    }

    /**
     * Toggle "All" selection for astronomical objects filter.
     */
    fun toggleAstronomicalObjects() {
        // Does nothing if the astronomical objects section is absent, for example before
        // buildCatalog has run.
        val currentSections = filterSectionsFlow.value.toMutableList()
        val sectionIndex =
            currentSections.indexOfFirst {
                it.id == "astronomical_objects"
            }

        if (sectionIndex == -1) return

        val section = currentSections[sectionIndex]
        // The direction comes from the section flag, not from the items. If the flag is true, all
        // items are cleared; otherwise all are selected. Afterwards the items and the flag agree.
        val targetSelectionState = !section.isAllSelected
        val updatedItems =
            section.items.map {
                it.copy(isSelected = targetSelectionState)
            }

        currentSections[sectionIndex] = section.copy(
            items = updatedItems,
            isAllSelected = targetSelectionState,
        )
        filterSectionsFlow.value = currentSections

        // Save filter state
        saveFilters()
    }

    /**
     * Update terrestrial sections visibility based on instrument selection.
     * Terrestrial sections only show if binocular is selected (telescope only disables them).
     */
    fun updateTerrestrialVisibility() {
        // Returns without any change if the instrument section is absent, for example before
        // buildCatalog has run.
        val instrumentSection =
            filterSectionsFlow.value
                .firstOrNull { it.id == "instrument_type" }
                ?: return

        // Check if binocular is selected (enables terrestrial features)
        val binocularSelected = instrumentSection.items.firstOrNull { it.id == "binocular" }?.isSelected ?: false
        // A missing binocular item counts as unselected, so the terrestrial sections are then
        // disabled.
        val shouldDisable = !binocularSelected

        val currentSections = filterSectionsFlow.value.toMutableList()
        // Only isExpanded and isDisabled change. Item selections inside terrestrial sections are
        // kept, so selecting binocular again brings them back as they were.
        for (i in currentSections.indices) {
            if (currentSections[i].id.startsWith("terrestrial_")) {
                currentSections[i] = currentSections[i].copy(
                    isExpanded = binocularSelected,
                    isDisabled = shouldDisable,
                )
            }
        }

        // Publishes the list but does not call saveFilters itself. The callers that change
        // selections, toggleItem and resetFilters, save afterwards.
        filterSectionsFlow.value = currentSections

        if (shouldDisable) {
            AppLogger.getInstance().debug(
                "[FiltersDatasource] Terrestrial sections disabled and collapsed (only telescope selected)",
                LogCategory.Catalog,
            )
        } else {
            AppLogger.getInstance().debug(
                "[FiltersDatasource] Terrestrial sections enabled and expanded (binocular selected)",
                LogCategory.Catalog,
            )
        }
    }

    /**
     * Automatically select all items in a section after download completes.
     * Monitors category loading state and selects all items when available.
     */
    internal suspend fun autoSelectDownloaded(
        category: Category,
        sectionId: String,
    ) {

        // Wait for category to finish loading
        while (category in categoryState.categories.value) {
            // Polls every 300 ms for as long as the category stays in the container's categories
            // value. There is no timeout, and delay is the point where cancelling the scope would
            // stop the loop.
            kotlinx.coroutines.delay(300)
        }

        // Now check if category is available (not disabled)
        if (categoryState.isCategoryDisabled(category)) {
            // The category has left the loading set but is still disabled, so no items are
            // changed.
            return
        }

        // Select all items in the section
        val currentSections = filterSectionsFlow.value.toMutableList()
        val sectionIndex = currentSections.indexOfFirst { it.id == sectionId }

        // If the section is gone, for example because buildCatalog was rerun with terrestrial data
        // off, nothing is selected or saved.
        if (sectionIndex != -1) {
            val section = currentSections[sectionIndex]
            val updatedItems = section.items.map { it.copy(isSelected = true) }

            currentSections[sectionIndex] = section.copy(
                items = updatedItems,
                isAllSelected = true,
            )
            // Replaces the section with all items selected, even though it was built single-select
            // while the category was disabled. Its allowsMultipleSelection stays as built until
            // the next buildCatalog.
            filterSectionsFlow.value = currentSections

            // Save selected state
            saveFilters()

            AppLogger.getInstance().debug(
                "[FiltersDatasource] Auto-selected all items in $sectionId after successful download",
                LogCategory.Catalog,
            )
        }
    }

    // --- COMPOSE STATE ---
    private val filterSectionsFlow = MutableStateFlow<List<FilterSection>>(emptyList())
    /**
     * Read-only view for the UI. Every method writes to filterSectionsFlow by assigning a new list
     * instead of changing the current one.
     */
    val filterSections: StateFlow<List<FilterSection>> = filterSectionsFlow.asStateFlow()

    /**
     * Stored in the same preferences file as the saved selections, but under its own key, so the
     * persistence switch that gates saveFilters does not apply to it.
     */
    private val sortTypeKey = "com.fentavel.filters.sortType"

    // Sort order state.
    private val sortOrderFlow = MutableStateFlow(
        prefs.getString(sortTypeKey, null)
            ?.let { runCatching { json.decodeFromString<SearchQuery>(it) }.getOrNull() }
            ?: SearchQuery.RECOMMENDED,
    )

    /** Current sort order. */
    val sortOrder: StateFlow<SearchQuery> = sortOrderFlow.asStateFlow()

    /** Sets the sort order and saves it; the catalog screen reads it back when it opens. */
    fun updateSortType(sortType: SearchQuery) {
        // The flow is updated before the write, so observers see the new order at once. The
        // encoded value is read back by the initializer of sortOrderFlow, which falls back to
        // RECOMMENDED if decoding fails.
        sortOrderFlow.value = sortType
        prefs.edit().putString(sortTypeKey, json.encodeToString(sortType)).apply()
    }
}
