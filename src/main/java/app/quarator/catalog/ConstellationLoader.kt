package app.quarator.catalog

import app.astro.ConstellationData
import app.astro.StaticObjectData
import app.catalog.CatalogStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.geo.Angles
import app.navigation.SceneCoordinator
import app.quarator.LanguagePreference
import app.settings.KoinResolver
import app.settings2.SharedUtils
import app.sky.render.ConstellationRenderData
import app.sky.render.PacketFactory
import app.sky.render.Point2
import com.google.flatbuffers.FlatBufferBuilder
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Loads constellation figures from catalog.db and sends them to the renderer.
 * Polyline star ids are resolved in memory against the catalog's static objects.
 *
 * When catalog.db has no constellations, nothing is sent and the built-in
 * asterisms stay in use.
 */
object ConstellationLoader {

    private val rendererHolder = lazy { KoinResolver.get<SceneCoordinator>() }
    private val catalogDatabaseHolder = lazy { KoinResolver.get<CatalogStore>() }
    private val labelsHolder = lazy { KoinResolver.get<LanguagePreference>() }

    init {
        // Reload when the label language changes.
        labelsHolder.value.listeners.add {
            // Clearing the flag lets requestLoad rebuild and resend with the new label language.
            // If a load is already in flight, another load runs once it finishes.
            constellationsReady = false
            reloadPending = true
            requestLoad()
        }
    }

    /**
     * True once constellations were sent to the renderer, or when there is
     * nothing to send (no constellations in catalog.db or no resolvable
     * figures). Stays false when a failed load or send should be retried by
     * [requestLoad].
     */
    private var constellationsReady = false

    /** True while a load is in flight. */
    private var loadScheduled = false

    /** True when the label language changed after the current load started. */
    private var reloadPending = false

    @Volatile
    var constellations: ArrayList<ConstellationRenderData>? = null
        private set

    /**
     * Dedicated scope decoupled from the caller's lifecycle so a caller's
     * cancellation doesn't kill a load in progress.
     */
    private val loadScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts a background load unless constellations were already sent or
     * another load is in flight.
     */
    fun requestLoad() {
        if (constellationsReady || loadScheduled) return
        loadScheduled = true
        reloadPending = false
        loadScope.launch {
            loadConstellations()
            // Runs after every load, including one that failed, because loadConstellations catches
            // its own exceptions.
            loadScheduled = false
            if (reloadPending) {
                constellationsReady = false
                requestLoad()
            }
        }
    }

    private suspend fun loadConstellations() {
        try {
            val catalogDb = catalogDatabaseHolder.value.catalogDb
            val catalogConstellations = if (catalogDb != null) {
                withContext(Dispatchers.IO) {
                    catalogDb.constellations().getAll()
                }.orEmpty()
            } else {
                emptyList()
            }

            if (catalogConstellations.isEmpty()) {
                AppLogger.d(
                    "[Constellations] No constellations table in catalog.db — keeping built-in asterisms",
                    LogCategory.AppQuaratorRenderer,
                )
                // Marked ready so an empty catalog is not queried again on every requestLoad.
                constellationsReady = true
                return
            }

            // Read catalog.db's static objects.
            val curatedStars = withContext(Dispatchers.IO) { catalogDatabaseHolder.value.loadStaticObjects() }
            val built = buildConstellations(catalogConstellations, curatedStars)

            if (built.isEmpty()) {
                AppLogger.d(
                    "[Constellations] No resolvable constellation figures — keeping built-in asterisms",
                    LogCategory.AppQuaratorRenderer,
                )
                constellationsReady = true
                return
            }

            // Published before sending, so this list is kept even when the renderer rejects it.
            constellations = built
            // Ready only when the renderer accepted the packet. Otherwise the next requestLoad
            // reads the catalog, rebuilds and sends again.
            constellationsReady = sendConstellations(built)
        } catch (e: Exception) {
            AppLogger.e("[Constellations] Failed to load: ${e.message}", e, LogCategory.AppQuaratorRenderer)
        }
    }

    private fun buildConstellations(
        constellations: List<ConstellationData>,
        stars: List<StaticObjectData>,
    ): ArrayList<ConstellationRenderData> {
        // Star id → Point2 map for O(1) resolution.
        val starMap = HashMap<ULong, Point2>(stars.size)
        for (star in stars) {
            // If an object id appears twice, the later entry wins.
            starMap[star.objectId] = Point2(
                Angles.toRadians(star.ra).toFloat(),
                Angles.toRadians(star.dec).toFloat(),
            )
        }

        // One counter shared across all constellations and both polyline kinds, so only a single
        // summary line is logged.
        val unresolved = IntRef()
        val result = ArrayList<ConstellationRenderData>(constellations.size)

        for (record in constellations) {
            val mainPolylines = resolvePolylines(starMap, unresolved, record.mainPolylines)
            val iauPolylines = resolvePolylines(starMap, unresolved, record.iauPolylines)

            // Skip constellations without any drawable polyline.
            if (mainPolylines.isEmpty() && iauPolylines.isEmpty()) continue

            result.add(
                ConstellationRenderData(
                    code = record.code,
                    name = record.name,
                    labelRaRad = Angles.toRadians(Angles.scaleCoordinate(record.labelRa)).toFloat(),
                    labelDecRad = Angles.toRadians(Angles.scaleCoordinate(record.labelDec)).toFloat(),
                    mainPolylines = mainPolylines,
                    iauPolylines = iauPolylines,
                ),
            )
        }

        if (unresolved.element > 0) {
            AppLogger.d(
                "[Constellations] ${unresolved.element} polyline UIDs not found in staticObjects (points skipped)",
                LogCategory.AppQuaratorRenderer,
            )
        }
        return result
    }

    private fun resolvePolylines(
        uidIndex: HashMap<ULong, Point2>,
        unresolved: IntRef,
        polylines: List<List<ULong>>,
    ): ArrayList<List<Point2>> {
        val resolved = ArrayList<List<Point2>>()
        for (polyline in polylines) {
            val out = ArrayList<Point2>()
            for (starUid in polyline) {
                val pt = uidIndex[starUid]
                // A missing id is dropped, so its neighbours are joined directly and the line
                // bridges the gap.
                if (pt == null) {
                    unresolved.element++
                    continue
                }
                out.add(pt)
            }
            // A polyline needs at least two resolved points to be drawn.
            if (out.size >= 2) resolved.add(out)
        }
        return resolved
    }

    private fun sendConstellations(list: ArrayList<ConstellationRenderData>): Boolean {
        val localizedList = list.map { constellation ->
            val names = labelsHolder.value.getConstellationNames(constellation.code)
            // Name falls back from the current language to "latin", then to the catalog name.
            val localizedName = names?.get(labelsHolder.value.currentLanguage()) ?: names?.get("latin") ?: constellation.name
            ConstellationRenderData(
                code = constellation.code,
                name = localizedName,
                labelRaRad = constellation.labelRaRad,
                labelDecRad = constellation.labelDecRad,
                mainPolylines = constellation.mainPolylines,
                iauPolylines = constellation.iauPolylines,
            )
        }

        val bridge = rendererHolder.value.renderBridge
        // 65536 is only the initial buffer size; the builder grows as needed.
        val builder = FlatBufferBuilder(65536)

        val offsets = IntArray(localizedList.size) { i ->
            val c = localizedList[i]
            // FlatBuffers cannot build strings or vectors while a table is open, so they are
            // created first.
            val codeOff = builder.createString(c.code)
            val nameOff = builder.createString(c.name)
            val mainOff = SharedUtils.encodeNestedFloats(c.mainPolylines, builder)
            val iauOff = SharedUtils.encodeNestedFloats(c.iauPolylines, builder)

            // Slots: 0 code, 1 name, 2 label RA, 3 label Dec, 4 main, 5 IAU. A float equal to its
            // 0.0 default is omitted, and readers get 0.0 back.
            builder.startTable(6)
            builder.addOffset(5, iauOff, 0)
            builder.addOffset(4, mainOff, 0)
            builder.addFloat(3, c.labelDecRad, 0.0)
            builder.addFloat(2, c.labelRaRad, 0.0)
            builder.addOffset(1, nameOff, 0)
            builder.addOffset(0, codeOff, 0)
            builder.endTable()
        }

        // Vector of 4-byte offsets. The builder writes back to front, so iterating in reverse
        // keeps list order.
        builder.startVector(4, offsets.size, 4)
        for (i in offsets.indices.reversed()) {
            builder.addOffset(offsets[i])
        }
        val vecOffset = builder.endVector()

        // The root table holds only the constellation vector, in slot 0.
        builder.startTable(1)
        builder.addOffset(0, vecOffset, 0)
        val rootOffset = builder.endTable()

        // 13: payload type of the constellations packet
        builder.finish(PacketFactory.buildPacket(builder, rootOffset, 13.toByte()))

        val ok = bridge.applyUpdate(builder.sizedByteArray())
        AppLogger.d(
            "[Constellations] Sent ${localizedList.size} constellations [${if (ok) "ok" else "failed, will retry"}]",
            LogCategory.AppQuaratorRenderer,
        )
        return ok
    }
}
