/*
 * Builds the catalogue's three sections (visible now, ending soon, rising soon) for one reference
 * time from the body repository. computeCatalog reads the static objects and drops duplicates,
 * reads the moving objects for the time range, then runs CatalogEngine's raw and interpret passes
 * with the shared ComputeCache. It ends by sorting each entry into a section by its first relevant
 * visibility window. Repository reads run on Dispatchers.IO and engine passes on
 * Dispatchers.Default, with each step's duration logged.
 */
package app.install

import app.astronomy.AlgorithmInfo
import catalog.BodyRepository
import app.wits.SkyWindowMode as CatalogFilter
import app.wits.GeoPoint as CatalogRequest
import app.wits.WitsCatalogState as CatalogSections
import cache.ComputeCache
import app.filelog.LogCategory
import engine.CatalogEngine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.data.geo.SkyWindow as ObserverSite
import app.astro.GalbeTec as CatalogEntry
import app.astro.ObjectType
import app.astro.UniStaticObjectData as SkyObject
import app.filelog.AppLogger as Utils

// The catalogue kind of StateWorker (kind 5), moved out of that R8-merged class: it computes the
// WITS catalogue sections from the body repository.
class CatalogWorker {

    /**
     * Holds the BodyRepository; computeCatalog casts it back, so assigning any other type makes
     * that cast throw.
     */
    @JvmField
    var first: Any? = null

    /**
     * Holds the ComputeCache shared by both engine passes across calls; it is cast back the same
     * way.
     */
    @JvmField
    var second: Any? = null

    constructor(repository: BodyRepository) {
        first = repository
        second = ComputeCache(8)
    }

    suspend fun computeCatalog(
        request: CatalogRequest,
        observer: ObserverSite,
        hours: Int,
        filter: CatalogFilter
    ): CatalogSections {
        val cache = second as ComputeCache
        val repository = first as BodyRepository

        val start = System.currentTimeMillis()
        // The timestamp is scaled by 1000 so that it compares with the windows' millisecond
        // bounds.
        val referenceMs: Long = request.timestamp * 1000
        // The span is given in seconds: 24 hours gives 86400.
        val info = AlgorithmInfo(request, hours * 3600L)
        val afterInfo = System.currentTimeMillis()
        Utils.log(
            "[PERF] computeCatalog step 1 AlgorithmInfo: " + (afterInfo - start) + "ms (" + info.pointCount + " timestamps)",
            LogCategory.Catalog
        )

        val staticObjects: List<SkyObject> = withContext(Dispatchers.IO) { repository.getAllStaticObjects() }
        val afterStatic = System.currentTimeMillis()
        Utils.log(
            "[PERF] computeCatalog step 2a getAllStaticObjects: " + (afterStatic - afterInfo) + "ms (" +
                staticObjects.size + " objects)",
            LogCategory.Catalog
        )

        // Positions already taken by other objects; OTHER objects at the same position are hidden
        val occupied = HashSet<Pair<Long, Long>>()
        // Only OTHER objects are ever hidden; two OTHER objects at the same position are both
        // kept, and so are coinciding objects of other types.
        for (obj in staticObjects.asSequence().filter { it.objectType != ObjectType.OTHER }) {
            occupied.add(Pair(obj.ra, obj.dec))
        }
        val deduped = ArrayList<SkyObject>()
        for (obj in staticObjects) {
            // An OTHER object is dropped when any non-OTHER object has exactly the same ra and dec
            // pair.
            if (obj.objectType == ObjectType.OTHER && occupied.contains(Pair(obj.ra, obj.dec))) {
                continue
            }
            deduped.add(obj)
        }
        Utils.log(
            "[dedup] type 14 masqu\u00e9s (jumeau NAMED_STAR \u00e0 la m\u00eame position): " +
                (staticObjects.size - deduped.size),
            LogCategory.Catalog
        )

        // Moving objects are read only for the range that AlgorithmInfo derived from the request
        // and span.
        val movingObjects = withContext(Dispatchers.IO) {
            repository.getAllMovingObjects(info.rangeStart, info.rangeEnd)
        }
        val afterMoving = System.currentTimeMillis()
        Utils.log(
            "[PERF] computeCatalog step 2b getAllMovingObjects: " + (afterMoving - afterStatic) + "ms (" +
                movingObjects.size + " ephemerides)",
            LogCategory.Catalog
        )

        val raw = withContext(Dispatchers.Default) {
            CatalogEngine.computeRaw(deduped, movingObjects, info, request, cache)
        }
        val afterRaw = System.currentTimeMillis()
        Utils.log(
            "[PERF] computeCatalog step 3 computeRaw: " + (afterRaw - afterMoving) + "ms (" + raw.objects.size + " objects)",
            LogCategory.Catalog
        )

        val interpretedResult = withContext(Dispatchers.Default) {
            CatalogEngine.computeInterpret(raw, filter, observer, cache)
        }
        val afterInterpret = System.currentTimeMillis()
        Utils.log("[PERF] computeCatalog step 4 computeInterpret: " + (afterInterpret - afterRaw) + "ms", LogCategory.Catalog)

        val visible = ArrayList<CatalogEntry>()
        val endingSoon = ArrayList<CatalogEntry>()
        val risingSoon = ArrayList<CatalogEntry>()
        // An entry with no window containing or after the reference keeps the default (false,
        // Long.MAX_VALUE) and lands in no section.
        for (entry in interpretedResult.entries) {
            // (currently visible, ms until the window ends or the next one starts)
            var state = Pair(false, Long.MAX_VALUE)
            // Windows are checked in list order, and the first that contains the reference or
            // starts after it decides the state.
            for (window in entry.timeLapses) {
                // Both bounds are inclusive, so at the exact end time the entry is visible with 0
                // ms left.
                if (referenceMs >= window.startMillis && referenceMs <= window.endMillis) {
                    state = Pair(true, window.endMillis - referenceMs)
                    break
                }
                if (referenceMs < window.startMillis) {
                    state = Pair(false, window.startMillis - referenceMs)
                    break
                }
            }
            val remaining = state.second
            val active = state.first
            val updated = entry.copy(tag = remaining, isVisible = active, isAppearingOrFading = false)
            // With a reference of 10:00 and a window from 10:10, remaining is 600000 (10 minutes),
            // under 1800000, so the entry is rising soon.
            if (!active && remaining < 1800000L && remaining > 0L) {
                risingSoon.add(updated.copy(isAppearingOrFading = true))
            } else if (active && remaining > 300000L && remaining < 900000L && remaining > 0L) {
                endingSoon.add(updated.copy(isAppearingOrFading = true))
            } else if (active) {
                // Visible entries with 5 minutes or less, or 15 minutes or more, left stay in the
                // plain visible section: 180000 ms (3 minutes) lands here.
                visible.add(updated)
            }
        }
        // The sorts are ascending by tag, the milliseconds left, so the entries ending or rising
        // soonest come first.
        val sortedVisible = visible.sortedWith(compareBy<CatalogEntry> { it.tag })
        val sortedEndingSoon = endingSoon.sortedWith(compareBy<CatalogEntry> { it.tag })
        val sortedRisingSoon = risingSoon.sortedWith(compareBy<CatalogEntry> { it.tag })
        val sections = CatalogSections(sortedVisible, sortedEndingSoon, sortedRisingSoon)
        val end = System.currentTimeMillis()
        Utils.log("[PERF] computeCatalog step 5 buildViewModel: " + (end - afterInterpret) + "ms", LogCategory.Catalog)
        Utils.log("[PERF] computeCatalog TOTAL: " + (end - start) + "ms", LogCategory.Catalog)
        return sections
    }

    /**
     * The catalogue sections (WitsCatalogState) for [location] (a GeoPoint; its timestamp is the
     * reference time) over the next [CATALOG_HOURS] hours, limited to the sky [window] when [mode]
     * is SKY_WINDOW.
     */
    suspend fun load(location: CatalogRequest, window: ObserverSite, mode: CatalogFilter): CatalogSections =
        computeCatalog(location, window, CATALOG_HOURS, mode)

    companion object {
        /** Hours ahead that the catalogue computes visibility windows for (the WITS duration). */
        const val CATALOG_HOURS = 24
    }
}
