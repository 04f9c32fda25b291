/*
 * Converts POIs given by azimuth and altitude into map coordinates by asking a ModuleContainer for
 * a target lock for each one. POIs without a lock are counted and dropped, so the result keeps
 * input order but can be shorter.
 */
package map.poi

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.d
import app.logging.i
import app.rentaria.ModuleContainer
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.yield
import poi.UniPoi

suspend fun resolvePoiCoordinates(
    pois: List<UniPoi>,
    resolver: ModuleContainer
): List<ResolvedPoi> {
    // Empty input returns at once and logs nothing.
    if (pois.isEmpty()) return emptyList()

    AppLogger.d(
        "[UniPoiCoordinateResolver] resolving ${pois.size} POIs…",
        LogCategory.FenneRexSdk
    )

    val resolved = mutableListOf<ResolvedPoi>()
    var skipped = 0

    pois.forEachIndexed { i, poi ->
        val target = resolver.findTargetLock(poi.azimut, poi.altitude)
        if (target != null) {
            resolved += ResolvedPoi(poi, LatLng(target.latitude, target.longitude))
        } else {
            skipped++
        }
        // Yields at indices 0, 20, 40 and so on, so 45 POIs suspend three times and let
        // cancellation take effect.
        if (i % 20 == 0) yield()
    }

    AppLogger.i(
        "[UniPoiCoordinateResolver] resolved=${resolved.size} skipped=$skipped total=${pois.size}",
        LogCategory.FenneRexSdk
    )

    return resolved
}
