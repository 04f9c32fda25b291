/*
 * Turns the current POI catalog into map pins plus an id-to-POI lookup and writes both into shared
 * Compose states. resolve reads the catalog once and returns early, touching no state, when it is
 * empty. Otherwise it resolves coordinates on the default dispatcher, sets the pins, then the
 * lookup, and only then clears the loading flag.
 */
package app.poimap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.filelog.AppLogger
import app.filelog.LogCategory
import helpers.ComponentSwitch
import logging.logDebug
import logging.logInfo
import app.ui.maps.UniMapItem
import app.rentaria.ModuleContainer
import poi.POIType
import poi.UniPoi
import map.poi.resolvePoiCoordinates
import map.poi.ResolvedPoi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResolvePoiPins(
    val catalog: ModuleContainer,
    val catalogState: State<List<UniPoi>>,
    val pinsState: MutableState<List<UniMapItem>>,
    val poiMapState: MutableState<Map<String, UniPoi>>,
    val loadingState: MutableState<Boolean>,
) {
    suspend fun resolve(scope: CoroutineScope) {
        val sources = catalogState.value
        // An early return leaves loadingState as it was, so a later call does the resolving once
        // POIs arrive.
        if (sources.isEmpty()) {
            AppLogger.logDebug(
                "[RalbeNiaPoiMapScreen] catalog has 0 terrestrial POIs yet — waiting",
                LogCategory.AppDevicesStateStore,
            )
            return
        }
        AppLogger.logDebug(
            "[RalbeNiaPoiMapScreen] resolving ${sources.size} POIs from CatalogStore…",
            LogCategory.AppDevicesStateStore,
        )

        // Coordinate resolution runs on Dispatchers.Default, and the state writes below run back
        // in the caller's context.
        val resolved = withContext(Dispatchers.Default) { resolvePoiCoordinates(sources, catalog) }

        pinsState.value = resolved.map { entry: ResolvedPoi ->
            val poi = entry.poi
            val kind = poi.poiType
            val keyValue = poi.dbid.toString()
            // A pin's id is the POI's dbid as text. A POI without a type clusters under "unknown"
            // and gets a null icon.
            val labelValue = kind?.key ?: "unknown"
            val icon = kind?.let { type: POIType ->
                ComponentSwitch.iconFor(type)
            }
            val coordinate = entry.coordinate
            UniMapItem(
                id = keyValue,
                coordinate = coordinate,
                clusterKey = labelValue,
                iconRes = icon,
                name = poi.name,
            )
        }

        // Pin id → POI lookup.
        poiMapState.value = resolved.associateBy({ entry ->
            entry.poi.dbid.toString()
        }, { entry -> entry.poi })

        // Loading is cleared only after both pins and lookup are set. With duplicate dbids each
        // entry still gets a pin, but the lookup keeps the last POI.
        loadingState.value = false

        AppLogger.logInfo(
            "[RalbeNiaPoiMapScreen] ready with ${pinsState.value.size} pins on screen",
            LogCategory.AppDevicesStateStore,
        )
    }
}
