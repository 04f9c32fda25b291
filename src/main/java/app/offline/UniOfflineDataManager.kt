/*
 * Holds the offline tile state for the map, which is fed from two sides. onVisibleBoundsChanged
 * turns the camera bounds into a set of grid tile hashes at a clamped zoom, and refreshState pulls
 * installed, pending and size figures from the map SDK payload. Both write through copy on the
 * same MutableStateFlow, so each leaves the other's fields untouched. enabled gates the bounds
 * update and the poll loop's refresh.
 */
package app.offline

import com.google.android.gms.maps.model.LatLngBounds
import com.fennerex.pfunistellar.lib.PFFentavelJni
import app.filelog.AppLogger
import app.filelog.LogCategory
import geo.TileBounds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import logging.logInfo
import app.rentaria.ModuleContainer
import kotlin.math.log2
import kotlin.math.round

class UniOfflineDataManager(val moduleContainer: ModuleContainer) {
    /**
     * Public and mutable so the poll loop can clear isApplying; every field starts empty, zero or
     * false.
     */
    val mutableState = MutableStateFlow(UniOfflineDataState(
            installedHashes = emptySet(), toAddHashes = emptySet(),
            toRemoveHashes = emptySet(), visibleGridHashes = emptySet(),
            installedFileSize = 0L, toAddFileSize = 0L, toRemoveFileSize = 0L,
            hasSelections = false, isDownloading = false, isApplying = false,
        ))
    val mutableStateFlow: StateFlow<UniOfflineDataState> = mutableState.asStateFlow()
    var enabled: Boolean = false
    /**
     * Counted and reset by OfflineStatePollLoop, not by this class.
     */
    var watchdogIdleCount: Int = 0

    fun onVisibleBoundsChanged(bounds: LatLngBounds) {
        if (!enabled) return
        // Camera zoom derived from the visible longitude span, wrapping across the antimeridian
        val span = bounds.northeast.longitude - bounds.southwest.longitude
        // Example: west 170 and east -170 give a span of -340, which wraps to 20, so zoom =
        // log2(18) ≈ 4.17. A zero span wraps to 360 and gives zoom 0.
        val zoom = log2(360.0 / (if (span <= 0.0) span + 360.0 else span))
        // Tile zoom is camera zoom plus two, clamped to 4..7 and then rounded. A 45° span gives 3
        // + 2 = 5, while a 2° span gives about 9.5, which is clamped to 7.
        val tileZoom = round((zoom + 2).coerceIn(4.0, 7.0)).toInt()
        val north = bounds.northeast.latitude
        // Each require throws IllegalArgumentException before the native call, so out-of-range
        // bounds leave the state unchanged.
        require(TileBounds.isValidLatitude(north)) { "north must be in [-85.05112877980658,85.05112877980658]" }
        val south = bounds.southwest.latitude
        require(TileBounds.isValidLatitude(south)) { "south must be in [-85.05112877980658,85.05112877980658]" }
        val west = bounds.southwest.longitude
        require(TileBounds.isValidLongitude(west)) { "west must be in [-180.0,180.0]" }
        val east = bounds.northeast.longitude
        require(TileBounds.isValidLongitude(east)) { "east must be in [-180.0,180.0]" }
        val hashes = PFFentavelJni.mercatorTilesByHashes(
            tileZoom,
            west,
            south,
            east,
            north
        )
        // Duplicate hashes collapse here, while the log below still counts the raw array.
        val grid = hashes.toSet()
        mutableState.value = mutableState.value.copy(visibleGridHashes = grid)

        val visibleInstalled = mutableState.value.installedHashes.intersect(grid).size
        AppLogger.instance.logInfo("[UniOfflineDataManager] visible grid updated — ${hashes.size} tile(s) at zoom $tileZoom (camera ${"%.1f".format(zoom)}, installed in grid: $visibleInstalled/${mutableState.value.installedHashes.size})", LogCategory.FenneRexSdk)
    }

    fun refreshState() {
        // A missing mapHelper or payload yields empty sets, zero sizes and false flags. isApplying
        // and visibleGridHashes carry over unchanged.
        mutableState.value = mutableState.value.copy(
            installedHashes = moduleContainer.mapHelper?.payload?.offlineControllerInstalledOfflineDataAreas()?.toSet().orEmpty(),
            toAddHashes = moduleContainer.mapHelper?.payload?.offlineControllerToAddOfflineDataAreas()?.toSet().orEmpty(),
            toRemoveHashes = moduleContainer.mapHelper?.payload?.offlineControllerToRemoveOfflineDataAreas()?.toSet().orEmpty(),
            installedFileSize = moduleContainer.mapHelper?.payload?.offlineControllerInstalledFileSize() ?: 0L,
            toAddFileSize = moduleContainer.mapHelper?.payload?.offlineControllerToAddFileSize() ?: 0L,
            toRemoveFileSize = moduleContainer.mapHelper?.payload?.offlineControllerToRemoveFileSize() ?: 0L,
            hasSelections = moduleContainer.mapHelper?.payload?.offlineControllerHasSelections() ?: false,
            isDownloading = moduleContainer.mapHelper?.payload?.offlineControllerIsDownloading() ?: false,
        )
    }
}
