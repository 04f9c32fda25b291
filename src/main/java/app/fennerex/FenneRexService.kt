package app.fennerex

import android.content.Context
import android.os.LocaleList
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import fennerex.models.PFData
import fennerex.models.POIFilterBuilder
import fennerex.models.POITypeFilter
import fennerex.models.UniSilhouetteLine
import poi.Category
import poi.POIType
import poi.UniPoi
import app.geo.NameShortener
import app.poi.filter.PoiConfiguration
import app.poi.PoiTransmissionPolicy
import app.poi2.POITypeRegistryHolder
import app.rentaria.TerrainLaunchAction
import app.fentavel.SessionHolder
import com.fennerex.pfunistellar.lib.PFFentavelJni
import com.fentavel.uniModulesAndroid.uniFenneRex.errors.FenneRexError
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import fennerex.models.Coordinate
import fennerex.models.PoiData
import fennerex.models.SilhouettePoint
import fennerex.models.SilhouettePoints
import java.util.Locale
import viewpoint.Viewpoint
import kotlin.coroutines.resume

class FenneRexService(val context: Context) {

    /**
     * With SupervisorJob, a failing child coroutine does not cancel the scope or its other
     * children. One at a time, so the SDK's events start in the order that it sent them.
     */
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    val sectorCount = 32
    val poiConfig = PoiTransmissionPolicy.INSTANCE

    /** SDK handle, or null while the SDK is not initialized */
    var sdkHandle: SessionHolder? = null

    /**
     * Entries are in load order, not sector-index order.
     */
    val sectors = mutableListOf<PFData>()

    /**
     * Held while [sectors] changes: the SDK's events run on several threads, and a new load clears
     * the list that the last load's POI fetch may still be filling.
     */
    val sectorsLock = Mutex()

    @JvmField
    val loadingProgress = MutableStateFlow(0f)
    val sectorLoadedFlow = MutableSharedFlow<PFData>()
    val sectorFlow = MutableSharedFlow<PFData>()

    @JvmField
    var viewPointContinuation: CancellableContinuation<Unit>? = null
    var viewpointAltitude: Float = 0f
    var viewpointAccuracy: Float = 0f
    var viewpointPending: Boolean = false
    var viewpointElevation: Float? = null

    // Resumed with the loaded sectors once all of them are loaded
    @JvmField
    var poiContinuation: CancellableContinuation<List<PFData>>? = null
    var allSectorsLoadedNotified = false

    // Both must be true before POIs are fetched
    var allSectorsLoaded = false
    var visibilityCalculated = false
    var visibilityPending = false

    // Set by a failed or offline download; later download-start events are then ignored
    @JvmField
    var downloadFailed = false

    // Callbacks
    var onPoisCalculated: TerrainLaunchAction? = null
    @JvmField
    var onViewpointLoaded: TerrainLaunchAction? = null
    @JvmField
    var onSectorLoaded: TerrainLaunchAction? = null
    @JvmField
    var onError: TerrainLaunchAction? = null
    @JvmField
    var onCancelled: TerrainLaunchAction? = null

    // ── Public API ────────────────────────────────────────────────────────

    /**
     * Reads the silhouette and horizon lines of a loaded sector from the engine, stores the
     * sector and resumes [poiContinuation] once all sectors are loaded.
     */
    suspend fun onSectorLoaded(sectorIndex: Int) = sectorsLock.withLock {
        val sdk = sdkHandle ?: throw FenneRexError.SdkNotInitialized()
        val jni = sdk.jni

        // Points are 5 floats each; a value <= -1000 separates two lines
        val silhouetteValues = jni.getSilhouetteLinesFloatArray(sectorIndex)
        val lines = ArrayList<SilhouettePoints>()
        var points = SilhouettePoints()
        var i = 0
        while (i < silhouetteValues.size) {
            val first = silhouetteValues[i]
            // A leading value above -1000 starts a 5-float point; exactly -1000 or lower is a
            // separator that takes one float. For example, 10 point floats, then -1000, then 5
            // more give one 2-point line followed by a single point that is dropped.
            if (first > -1000.0) {
                points.add(
                    SilhouettePoint(
                        first,
                        silhouetteValues[i + 1],
                        silhouetteValues[i + 2],
                        silhouetteValues[i + 3],
                        silhouetteValues[i + 4]
                    )
                )
                i += 5
            } else {
                // A line with fewer than 2 points is discarded, so consecutive separators or a
                // lone point never produce a line.
                if (points.size >= 2) {
                    lines.add(points)
                }
                points = SilhouettePoints()
                i++
            }
        }
        // The array need not end with a separator, so the last open line is flushed here under the
        // same 2-point rule.
        if (points.size >= 2) {
            lines.add(points)
        }
        val silhouetteLines = lines.map { UniSilhouetteLine(it, sectorIndex) }

        val horizonValues = jni.getSilhouetteHorizonLineFloatArray(sectorIndex)
        val horizonPoints = SilhouettePoints()
        // The horizon array has no separators: every 5 floats form one point of a single line.
        for (j in horizonValues.indices step 5) {
            horizonPoints.add(
                SilhouettePoint(
                    horizonValues[j],
                    horizonValues[j + 1],
                    horizonValues[j + 2],
                    horizonValues[j + 3],
                    horizonValues[j + 4]
                )
            )
        }
        val horizonLine = UniSilhouetteLine(horizonPoints, sectorIndex)

        val sector = PFData(sectorIndex, silhouetteLines, horizonLine, emptyList())
        // A sector that is loaded again replaces its entry in place, so the list keeps at most one
        // entry per sector index. The size check below therefore counts distinct sectors.
        val existingIndex = sectors.indexOfFirst { it.sectorIndex == sectorIndex }
        if (existingIndex >= 0) {
            sectors[existingIndex] = sector
        } else {
            sectors.add(sector)
        }
        sectorFlow.emit(sector)

        // The continuation is resumed at most once per load. The flag stops a second resume after
        // all sectorCount (32) sectors are in, and nothing is resumed when no loadViewPoint call
        // is waiting.
        if (sectors.size == sectorCount && !allSectorsLoadedNotified && poiContinuation != null) {
            allSectorsLoadedNotified = true
            MapHelpers.logInfo(AppLogger.instance, "All sectors loaded - POIs will be fetched when calculatedall fires", LogCategory.FenneRexSdk)
            // A snapshot is passed so the caller's list is not affected when fetchPois later
            // writes into [sectors].
            poiContinuation?.resume(sectors.toList())
            poiContinuation = null
        }
    }

    /**
     * Fetches the POIs and invokes [onPoisCalculated] once all sectors are loaded and
     * the visibility is calculated.
     */
    suspend fun notifyIfReady() {
        // Both flags are set outside this method. POIs are fetched before [onPoisCalculated] runs
        // so the callback sees them in [sectors].
        if (allSectorsLoaded && visibilityCalculated) {
            MapHelpers.logInfo(AppLogger.instance,"[PFService] Both conditions met! Fetching POIs from all ${sectors.size} sectors", LogCategory.FenneRexSdk)

            // Fetch POIs from all loaded sectors
            sectorsLock.withLock { fetchPois() }

            MapHelpers.logInfo(AppLogger.instance,"📢 [PFService] Calling onPOIsCalculated callback (isSet: ${onPoisCalculated != null})", LogCategory.FenneRexSdk)
            onPoisCalculated?.invoke()
        } else {
            MapHelpers.logInfo(AppLogger.instance,"⏳ [PFService] Waiting... allSectorsLoaded=$allSectorsLoaded, visibilityCalculated=$visibilityCalculated", LogCategory.FenneRexSdk)
        }
    }

    // ── SDK events (SdkMessageTask hands them over) ────────────────────────

    /** Runs the body of the download event's handler. */
    fun onDownloadStarted() {
        DownloadStartedHandler(this, null).invokeSuspend(Unit)
    }

    fun onDownloadFinished() {
        DownloadFinishedHandler(this, null).invokeSuspend(Unit)
    }

    fun onDownloadCancelled() {
        DownloadCanceledHandler(this, null).invokeSuspend(Unit)
    }

    fun onDownloadFailed(error: String?) {
        DownloadFailedHandler(this, error, null).invokeSuspend(Unit)
    }

    fun onDownloadSizeDetermined(sizeBytes: Long) {
        DownloadSizeHandler(sizeBytes, null).invokeSuspend(Unit)
    }

    fun onDownloadProgress(progress: Float, downloadedBytes: Long, totalBytes: Long) {
        DownloadProgressHandler(progress, downloadedBytes, totalBytes, this, null).invokeSuspend(Unit)
    }

    /** The downloader found no connection (CdnStateWorker). */
    fun onNoConnection() {
        NoConnectionHandler(this, null).invokeSuspend(Unit)
    }

    /** The SDK has started: resumes FenneRexModule.initialize. */
    fun onInitialized() {
        SdkInitializedHandler(this, null).invokeSuspend(Unit)
    }

    /** The viewpoint that the engine loaded; its elevation offset is the one applied to the view. */
    fun onViewpointChanged(viewpoint: Viewpoint) {
        MapHelpers.logInfo(AppLogger.instance, "[PFService] viewpoint changed: ${viewpoint.latitude}, ${viewpoint.longitude} name=${viewpoint.name}", LogCategory.FenneRexSdk)
        viewpointElevation = viewpoint.elevationOffset
    }

    // ── Commands ──────────────────────────────────────────────────────────

    /**
     * Sets the POI filter for [categories], starts loading the viewpoint and suspends
     * until all sectors are loaded.
     */
    suspend fun loadViewPoint(
        latitude: Double,
        longitude: Double,
        gpsAltitude: Double,
        gpsAccuracy: Double,  // Accuracy in meters
        viewpointName: String? = null,
        categories: Set<Category>
    ): List<PFData> {
        MapHelpers.logDebug("Attempting to load ViewPoint", LogCategory.General)
        val sdk = sdkHandle ?: throw FenneRexError.SdkNotInitialized()

        // Reset sector state for the new viewpoint
        sectorsLock.withLock { sectors.clear() }
        // Build the JSON array the SDK expects: [{"type":...,"maxdist":...},...]
        val filterJson: String = if (categories.isNotEmpty()) {
            val defaults = PoiConfiguration.DEFAULT
            // The builder is rebuilt for each type, not mutated, so each step sees the filters
            // added so far. Only POI types of the selected categories are included.
            var builder = POIFilterBuilder(emptyList<POITypeFilter>(), defaults)
            categories.forEach { category ->
                POIType.entries.filter { it.getCategory() == category }.forEach { type ->
                    val maxDist = filterValue(builder.configuration, type)
                    builder = POIFilterBuilder(builder.filters + POITypeFilter(type, maxDist), builder.configuration)
                }
            }
            // Each filter becomes {"type":"<kind>", "maxdist":<n>}. "maxdist" is left out when the
            // configuration gives no value, and the filter is "[]" when no type matches.
            builder.filters.takeIf { it.isNotEmpty() }?.let { filters ->
                filters.filterIsInstance<POITypeFilter>().joinToString(separator = ",\n", prefix = "[\n", postfix = "\n]") { tf ->
                    buildString {
                        append("    {")
                        val parts = mutableListOf<String>()
                        parts.add("\"type\":\"${tf.type.kind}\"")
                        tf.maxDistance?.let { parts.add("\"maxdist\":$it") }
                        append(parts.joinToString(", "))
                        append("}")
                    }
                }
            } ?: "[]"
        } else {
            "[]"
        }

        MapHelpers.logInfo(AppLogger.instance,"🔍 Generated filter JSON for categories ${categories.map { it.name }}: $filterJson", LogCategory.FenneRexSdk)
        val jni = sdk.jni
        // The filter is set before startLoadingViewpoint so it applies to the sectors that load
        // next.
        jni.poiTypesFilter(filterJson)

        MapHelpers.logDebug("Set POI filter before loading ViewPoint", LogCategory.FenneRexSdk)

        viewpointAltitude = gpsAltitude.toFloat()
        viewpointAccuracy = gpsAccuracy.toFloat()
        viewpointPending = false
        viewpointElevation = null

        // The native engine takes an empty string instead of null
        val nativeViewpointName = viewpointName ?: ""

        MapHelpers.logInfo(AppLogger.instance,"[PFService] loadViewPoint → SDK: lat=$latitude lon=$longitude gpsAltitude=${gpsAltitude}m ±${gpsAccuracy}m elevationOffset=0.0m name=${viewpointName ?: "<null>"}", LogCategory.FenneRexSdk)

        // Suspend until all sectors are loaded
        return suspendCancellableCoroutine<List<PFData>> { cont ->
            poiContinuation = cont
            jni.startLoadingViewpoint(
                latitude,
                longitude,
                nativeViewpointName,
                0.0f,
                0.0f
            )
            // On cancellation it is cleared so onSectorLoaded does not resume a cancelled
            // continuation.
            cont.invokeOnCancellation { poiContinuation = null }
        }
    }

    /**
     * Maps a POI type to its [Category] via the part of its kind before the first ".".
     */
    private fun POIType.getCategory(): Category = when (kind.split(".").firstOrNull() ?: "") {
        "historic" -> Category.HISTORIC
        "tourism" -> Category.TOURISM
        "amenity" -> Category.AMENITY
        "leisure" -> Category.LEISURE
        "place" -> Category.PLACE
        "waterway" -> Category.WATERWAY
        "natural" -> Category.NATURE
        else -> Category.OTHER
    }

    /**
     * Returns the "maxdist" filter value of this [type] from [config].
     */
    private fun filterValue(config: PoiConfiguration, type: POIType): Int? = when (type) {
        POIType.Hamlet -> config.hamlet
        POIType.Village -> config.village
        POIType.City -> config.city
        POIType.Peak -> config.peak
        POIType.Pass -> config.pass
        POIType.Mountain -> config.mountain
        POIType.Dam -> config.dam
        POIType.Lake -> config.lake
        POIType.NaturalWater -> config.naturalWater
        POIType.Lava -> config.lava
        POIType.River -> config.river
        POIType.SpringWater -> config.springWater
        POIType.Hotel -> config.hotel
        POIType.ConservationArea -> config.conservationArea
        POIType.MountainTrail -> config.mountainTrail
        POIType.Volcano -> config.volcano
        POIType.VolcanoSmall -> config.volcanoSmall
        POIType.Ski -> config.ski
        POIType.Forest -> config.forest
        POIType.Glacier -> config.glacier
        POIType.NatureReserve -> config.natureReserve
        POIType.NationalPark -> config.nationalPark
        POIType.News -> config.news
        POIType.Earthquake -> config.earthquake
        POIType.Incident -> config.incident
    }

    // COMMAND 3: Fetch POIs from loaded sectors
    /**
     * Fetches the visible, named POIs of all loaded sectors and stores them in [sectors].
     */
    suspend fun fetchPois() {
        // Guard: Check SDK handle and sectors
        val sdk = sdkHandle
        if (sdk == null) {
            MapHelpers.logWarning("SDK not initialized, cannot fetch POIs", LogCategory.FenneRexSdk)
            return
        }

        if (sectors.isEmpty()) {
            MapHelpers.logWarning("No sectors loaded, cannot fetch POIs", LogCategory.FenneRexSdk)
            return
        }

        MapHelpers.logInfo(AppLogger.instance,"🔍 [PFService] Fetching POIs from ${sectors.size} sectors...", LogCategory.FenneRexSdk)

        var totalFetched = 0
        var totalSkipped = 0
        var totalVisible = 0

        // Loop through all sectors and fetch POIs
        sectors.forEachIndexed { index, sector ->
            val sectorIndex = sector.sectorIndex
            val jni = sdk.jni

            // Get visible POI IDs from native engine
            val visibleIds = jni.getVisiblePoiIds(sectorIndex)
            totalVisible += visibleIds.size

            val pois = visibleIds.toList().mapNotNull { id ->
                val data = readPoi(jni, id) ?: return@mapNotNull null
                val name = data.name
                if (name.isNullOrBlank() || name.trim().isEmpty()) {
                    totalSkipped++
                    return@mapNotNull null
                }

                // Resolve name from key-values
                val resolvedName = pickName(data.keyValues, name)
                val originalTypeStr = data.type
                // Only the importance lookup uses the lowercased key; the UniPoi keeps the type as
                // the engine returned it.
                val canonicalKey = originalTypeStr?.lowercase() ?: "unknown"

                // Apply POI importance calculations
                val poiType = originalTypeStr ?: "unknown"
                val config = POITypeRegistryHolder.instance.configs[canonicalKey]
                // A type missing from the importance table gets importance 0.05 and no max
                // altitude.
                val (importance, maxAltitude) = if (config == null) {
                    // Unknown type baseline importance (0.05)
                    0.05f to null
                } else {
                    val baseImportance = config.importanceRange.first.toFloat()
                    // The max altitude is read from the tag named by the config. A missing tag or
                    // a non-numeric value gives null.
                    val computedMaxAltitude = config.osmKey?.let { altKey ->
                        data.keyValues[altKey]?.let { altStr ->
                            altStr.toFloatOrNull()
                        }
                    }
                    baseImportance to computedMaxAltitude
                }

                // Filtering is not done here; all named POIs are passed through unfiltered.

                // Create UniPOI object
                UniPoi(
                    dbid = data.id,
                    name = resolvedName,
                    type = poiType,
                    azimut = data.azimuth,
                    altitude = data.altitude,
                    elevation = data.demElevation,
                    distance = data.distance,
                    importance = importance,
                    sectorIndex = sectorIndex,
                    optionalScore = maxAltitude,
                    keyvalues = data.keyValues.toMap().takeIf { it.isNotEmpty() },
                    shortName = NameShortener.shorten(resolvedName),
                    sectorRank = Int.MAX_VALUE,
                    isDeviceSelected = true
                )
            }

            // DEBUG: Log sector summary
            if (pois.isNotEmpty()) {
                MapHelpers.logDebug("   Sector $sectorIndex: ${visibleIds.size} visible IDs → ${pois.size} POIs with names",
                    LogCategory.FenneRexSdk)
            }

            // Update sector with POIs
            val updatedSector = sector.copy(pois = pois)
            // set() replaces an element without changing the list's size, so writing here while
            // iterating keeps the iteration valid.
            sectors[index] = updatedSector

            totalFetched += pois.size
        }

        // DEBUG: Summary
        MapHelpers.logInfo(AppLogger.instance,"[PFService] POI fetch: $totalVisible visible IDs → $totalFetched POIs (skipped $totalSkipped without name)", LogCategory.FenneRexSdk)

        // DEBUG: Summary of POI types fetched.
        val allFetchedPois: List<UniPoi> = sectors.flatMap { it.pois }
        val typeCounts = allFetchedPois.groupingBy { it.type }.eachCount()
        MapHelpers.logInfo(AppLogger.instance,"[PFService] POI types: $typeCounts", LogCategory.FenneRexSdk)

        // Flatten all POIs from all sectors
        val allPois: List<UniPoi> = sectors.flatMap { it.pois }

        if (allPois.isEmpty()) {
            return
        }

        // Only the fields needed to rebuild are copied out before switching to
        // Dispatchers.Default.
        val poiData: List<Triple<Int, List<UniSilhouetteLine>, UniSilhouetteLine>> = sectors.map { sector ->
            Triple(sector.sectorIndex, sector.silhouetteLines, sector.horizonLines)
        }

        // Rebuild the sectors with their POIs off the calling thread
        val updatedSectors: List<PFData> = withContext(Dispatchers.Default) {
            // POIs are regrouped by their sectorIndex field, not by list position. The result has
            // one entry per sector, in the same order as [sectors].
            poiData.map { (sectorIndex, silhouetteLines, horizonLines) ->
                PFData(sectorIndex, silhouetteLines, horizonLines, allPois.filter { it.sectorIndex == sectorIndex })
            }
        }
        updatedSectors.forEachIndexed { index, sector ->
            if (index < sectors.size) {
                sectors[index] = sector
            }
        }
    }

    /** Reads a POI from the engine, or null if it does not exist */
    private fun readPoi(jni: PFFentavelJni, poiId: Int): PoiData? {
        if (!jni.poiExists(poiId)) {
            return null
        }
        // Key-values come as a flat array of key, value pairs
        val keyValues = HashMap<String, String>()
        val pairs = jni.getPOIKeyValues(poiId)
        if (pairs != null) {
            // Integer division drops a trailing key without a value. A repeated key keeps the last
            // value. For example, 5 entries give 2 pairs.
            for (i in 0 until pairs.size / 2) {
                val keyIndex = i * 2
                keyValues[pairs[keyIndex]] = pairs[keyIndex + 1]
            }
        }
        val name = jni.getPOIName(poiId)
        val type = jni.getPOIType(poiId)
        val latitude = jni.getPOILatitude(poiId)
        val longitude = jni.getPOILongitude(poiId)
        val coordinate = Coordinate(latitude, longitude)
        val azimuth = jni.getPOIAzimuth(poiId)
        val altitude = jni.getPOIAltitude(poiId)
        val demElevation = jni.getPOIDemElevation(poiId)
        val distance = jni.getPOIDistance(poiId)

        val poi = PoiData()
        poi.id = poiId
        poi.name = name
        poi.type = type
        poi.coordinate = coordinate
        poi.azimuth = azimuth
        poi.altitude = altitude
        poi.demElevation = demElevation
        poi.distance = distance
        poi.keyValues = keyValues
        return poi
    }

    /**
     * Picks the display name of a POI: the name in one of the device languages, then
     * "name", "alt_name" and "official_name", else [name] ("Unknown" when blank).
     */
    private fun pickName(keyValues: Map<String, String>, name: String): String {
        // Callers in this class only pass non-blank names, so "Unknown" applies only to other
        // inputs. Unlike the tag values, this fallback is not trimmed.
        val fallback = name.takeUnless { it.isBlank() } ?: "Unknown"
        val tags = keyValues.takeIf { it.isNotEmpty() } ?: return fallback

        val languages = ArrayList<String>()
        val localeList = LocaleList.getDefault()
        // Device languages are tried in preference order, without duplicates. For example, locales
        // fr-FR, fr-CA, de give "name:fr", then "name:de".
        for (i in 0 until localeList.size()) {
            val language = localeList.get(i).language
            if (!language.isBlank() && !languages.contains(language)) {
                languages.add(language)
            }
        }
        // If no locale gives a language code, the default Locale is used.
        if (languages.isEmpty()) {
            languages.add(Locale.getDefault().language)
        }
        for (language in languages) {
            if (language.isBlank()) continue
            val localized = tags["name:$language"]?.trim()
            if (localized != null && !localized.isBlank()) {
                return localized
            }
        }

        // Tag values are trimmed, and a blank value moves on to the next tag.
        return tags["name"]?.trim()?.takeUnless { it.isBlank() }
            ?: tags["alt_name"]?.trim()?.takeUnless { it.isBlank() }
            ?: tags["official_name"]?.trim()?.takeUnless { it.isBlank() }
            ?: fallback
    }
}
