package app.tour

import dradabex.DradaBex
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.data.geo.SkyWindow
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import app.maps.util.ActivityBusyChecker
import app.retry.RetryExecutor
import app.serial.TourType
import app.serial.UniHubCollectionEntry
import app.uni.models.UniRelatedArticle
import app.uni.models.UniRelatedArticleRef
import app.uni.models.UniTourStop
import app.ui.compose2.ObserverDevice
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter
import content.StepContent
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import reflect.StringUtils

/** Prueft Tour-Stopps beim Launch gegen Horizont und Sky-Window und laedt verwandte Artikel. */
object TourLaunchChecker {

    /**
     * Loads the referenced related articles and leaves out the own document, references
     * to a collection the app does not open, entries not published for Android, entries
     * hidden for the running version, and entries that could not be read.
     */
    @Suppress("CognitiveComplexMethod", "NestedBlockDepth", "LoopWithTooManyJumpStatements")
    suspend fun loadRelatedArticles(
        router: UniFirestoreRouter,
        refs: ArrayList<UniRelatedArticleRef>,
        fetchingOwnCollection: String,
    ): List<UniRelatedArticle> {
        val resolved = mutableListOf<UniRelatedArticle>()
        for (ref in refs) {
            // A ref whose id equals fetchingOwnCollection is skipped, so the article never lists
            // itself.
            if (ref.id == fetchingOwnCollection) continue
            val collection = TourType.allTypes.find { it.key == ref.collection }
            if (collection == null) {
                logWarning("[RelatedArticles] ${ref.collection}/${ref.id}: collection not opened by the app — left out", LogCategory.AppWhatsNew)
                continue
            }
            // direct document read by path, no query
            val entry = try {
                val client = router.client
                val path = "${collection.key}/${ref.id}"
                val config = client.config
                if (config.enableLogging) {
                    logDebug("[UniFirestoreClient] GET $path (source: ${config.defaultSource})", LogCategory.Network)
                }
                // The result is cast to UniHubCollectionEntry; a document of another type throws
                // here, is caught below and left out.
                RetryExecutor.executeWithRetry(
                    config.defaultRetryPolicy,
                    "GET $path"
                ) { client.get<UniHubCollectionEntry>(path, config.defaultSource) }
                        as UniHubCollectionEntry
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the catch-all below does not swallow coroutine
                // cancellation and keep the loop running.
                throw e
            } catch (e: Exception) {
                logWarning("[RelatedArticles] ${ref.collection}/${ref.id}: not read (${e.message}) — left out", LogCategory.AppWhatsNew)
                continue
            }
            val platforms = entry.targetPlatform
            // A null or empty targetPlatform counts as all platforms; only a non-empty list
            // without "android" excludes the entry.
            if (!entry.published || (!platforms.isNullOrEmpty() && "android" !in platforms)) {
                logInfo(AppLogger, "[RelatedArticles] ${ref.collection}/${ref.id}: not published for Android — left out", category = LogCategory.AppWhatsNew)
                continue
            }
            if (!VersionGate.isVisibleInVersion(entry.minAppVersion, "RelatedArticles", "${ref.collection}/${ref.id}")) continue
            // The stored entry carries the resolved TourType, not the raw collection key of the
            // ref.
            resolved += UniRelatedArticle(ref, entry.copy(collection = collection))
        }
        logInfo(
            AppLogger,
            "[RelatedArticles] $fetchingOwnCollection: ${resolved.size}/${refs.size} related articles shown",
            category = LogCategory.AppWhatsNew
        )
        return resolved
    }

    /**
     * Launch-Check fuer eine Tour. Bestimmt die Sichtbarkeit aus dem Sky-Catalog
     * (DradaBex ueber dem Horizont und, wenn aktiv, innerhalb des Sky-Windows).
     *
     * @param stops    Die Tour-Stopps.
     * @param catalog  Sky-Catalog — loest Items auf und liefert Sky-Window und dessen Aktivierung.
     * @param device   Observer-Gerat — Sky-Window nur fuer Telescope + Log-Label.
     * @return UniTourLaunchCheck mit drei Stop-Listen (alle / above-horizon / observable).
     */
    suspend fun checkTourLaunch(
        stops: List<UniTourStop>,
        catalog: CatalogStore,
        device: ObserverDevice
    ): UniTourLaunchCheck {
        // Sky-Window gilt nur fuer das Teleskop und nur, wenn es aktiviert ist.
        val isSkyWindowEnabled = device == ObserverDevice.Telescope && catalog.skyWindowEnabledFlow.value

        // The window is read even when disabled; it is used only if isSkyWindowEnabled is true.
        val window = catalog.skyWindowFlow.value

        // Phase 1: Item in SkyObject aufloesen.
        // Leere Items werden nicht aufgeloest und gelten als sichtbar.
        val resolvedSkyObjects = mutableListOf<SkyObject>()
        val stopResolved = mutableListOf<Pair<UniTourStop, SkyObject?>>()
        for (stop in stops) {
            // Empty items skip catalog resolution and are kept with a null SkyObject, so they
            // never count as below the horizon.
            if (StepContent.isEmptyItem(stop.item)) {
                stopResolved += stop to null
                continue
            }
            val sky = StringUtils.resolveObject(stop.item, catalog)
            stopResolved += stop to sky
            // Only resolved objects feed the visibility-slot search in phase 4.
            resolvedSkyObjects += sky
        }

        // Phase 2: Alt/Az bestimmen, niedrige Objekte (< 0° Alt) fliegen raus.
        // Leere Items kommen ohne Alt/Az in beide Listen.
        val stopDradaBex = mutableListOf<Pair<UniTourStop, DradaBex?>>()
        val aboveHorizonStops = mutableListOf<UniTourStop>()
        for ((stop, sky) in stopResolved) {
            if (sky == null) {
                aboveHorizonStops += stop
                stopDradaBex += stop to null
                continue
            }
            // A stop whose DradaBex cannot be computed is dropped from both lists and is counted as
            // below the horizon.
            val dradaBex = ActivityBusyChecker.computeDradaBex(sky, catalog) ?: continue
            // Altitude exactly 0 counts as above the horizon.
            if (dradaBex.altitude < 0) continue
            val resolvedStop = stop.copy(item = sky)
            aboveHorizonStops += resolvedStop
            stopDradaBex += resolvedStop to dradaBex
        }

        // Phase 3: Sky-Window filtert innerhalb der Above-Horizon-Menge (nur wenn aktiv).
        val observableStops = stopDradaBex.filter { (_, dradaBex) ->
            if (dradaBex == null) return@filter true
            if (!isSkyWindowEnabled) return@filter true
            // Both altitude bounds are inclusive.
            dradaBex.altitude >= window.altitudeMin &&
                dradaBex.altitude <= window.altitudeMax &&
                isAzimuthInRange(dradaBex.azimuth, window)
        }.map { it.first }

        // Phase 4: ersten kommenden Sichtbarkeits-Slot (innerhalb von 6 h) ueber die timeLapses sammeln
        // (geht nur fuer SkyObjects mit GalbeTec).
        val now = System.currentTimeMillis()
        val uniObjects = resolvedSkyObjects.mapNotNull { if (it is Celestial) it.obj else null }
        // This takes the first matching slot in object and timeLapses order. Delta ≥ 1 leaves out
        // slots already started; a slot starting 90 min ahead gives 5,400,000 ms.
        val nextVisibilityMs = uniObjects
            .flatMap { it.timeLapses }
            .map { it.startMillis - now }
            .filter { delta -> delta >= 1 && delta <= 6.hours.inWholeMilliseconds }
            .firstOrNull()

        val totalCount = stops.size
        val aboveCount = aboveHorizonStops.size
        val observableCount = observableStops.size
        // Stops dropped for missing DradaBex are included in this count.
        val notAboveHorizon = totalCount - aboveCount
        val outsideSky = aboveCount - observableCount
        // Every device other than Binocular is labelled Telescope.
        val deviceLabel = if (device == ObserverDevice.Binocular) "Binoculars" else "Telescope"
        // Integer division truncates, so 119,999 ms prints as "1 min".
        val durationLabel = nextVisibilityMs?.let { "${it / 1.minutes.inWholeMilliseconds} min" } ?: "none"
        val result = UniTourLaunchCheck(
            device = device,
            stops = stops,
            aboveHorizonStops = aboveHorizonStops,
            observableStops = observableStops,
            isSkyWindowEnabled = isSkyWindowEnabled,
            firstVisibleInMs = nextVisibilityMs
        )
        logInfo(
            AppLogger,
            "[TourLaunchCheck] $deviceLabel: $observableCount/$totalCount observable, " +
                "$outsideSky outside the sky area, $notAboveHorizon below the horizon, " +
                "first visible in $durationLabel",
            category = LogCategory.AppWhatsNew
        )
        return result
    }

    /**
     * If start ≥ end, the range wraps through north. With start 300 and end 60, azimuth 10 and 330
     * are inside and 180 is not. Equal bounds accept every azimuth.
     */
    private fun isAzimuthInRange(az: Double, window: SkyWindow): Boolean =
        if (window.azimuthStart < window.azimuthEnd) {
            az in window.azimuthStart..window.azimuthEnd
        } else {
            az >= window.azimuthStart || az <= window.azimuthEnd
        }
}
