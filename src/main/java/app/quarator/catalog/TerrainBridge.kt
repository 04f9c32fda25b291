/*
 * Packages the current terrain view (the catalog's terrestrial objects plus the state's horizon
 * candidate and silhouette filter points) into one FlatBuffers packet and hands it to the scene
 * coordinator. initialize records that setup happened. It then either sends at once or launches a
 * coroutine that waits for the module state to report terrain ready. sendTerrain reads the module
 * state and the catalog snapshot, and returns early when the three counts match the last send.
 * Otherwise it builds the buffer and stores it as pending on the coordinator, pushing it only when
 * the coordinator itself reports terrain ready.
 */
package app.quarator.catalog

import app.catalog.CatalogStore
import app.logging.logDebug
import com.google.flatbuffers.FlatBufferBuilder
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.util2.AppUtils
import app.util2.convertPoints
import app.util2.packPoint
import app.data.geo.UniLocation
import fennerex.models.PFState
import app.rentaria.ModuleContainer
import app.sky.render.PacketFactory
import app.navigation.SceneCoordinator
import terrain.TerrainListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class TerrainBridge(
    val terrainState: ModuleContainer,
    val layers: CatalogStore,
    val sender: SceneCoordinator
) : TerrainListener {
    /**
     * Set before any waiting starts, so a second initialize call while the waiter is still
     * suspended returns true without launching another one.
     */
    var initialized: Boolean = false
    /**
     * Count signature of the last packet built, in the form "POIs/candidates/filters". It is null
     * until the first build, so the first call made while terrain is ready always builds.
     */
    var lastSignature: String? = null
    val scope: CoroutineScope

    init {
        // With a SupervisorJob a failing child does not cancel the scope. Because the context
        // names no dispatcher, launch runs on Dispatchers.Default, so sendTerrain may run off the
        // caller's thread.
        this.scope = CoroutineScope(SupervisorJob())
    }

    override suspend fun initialize(location: UniLocation): Boolean {
        if (initialized) {
            logDebug(
                "[UniTerrainBridge] Already initialized — skipping",
                LogCategory.AppQuaratorTerrain
            )
            return true
        }
        AppLogger.log(
            "[UniTerrainBridge] initialize at " + location.latitude + ", " + location.longitude,
            LogCategory.AppQuaratorTerrain
        )
        initialized = true
        if (terrainState.state.value.terrainReady) {
            AppLogger.log("[UniTerrainBridge] Terrain already ready — sending", LogCategory.AppQuaratorTerrain)
            sendTerrain()
        } else {
            AppLogger.log(
                "[UniTerrainBridge] Terrain not ready — will send when available",
                LogCategory.AppQuaratorTerrain
            )
            scope.launch {
                // Suspends until the state emits a value with terrainReady set. first then stops
                // collecting, so this waiter sends exactly once.
                terrainState.state.first { it.terrainReady }
                AppLogger.log("[UniTerrainBridge] Terrain became ready — sending", LogCategory.AppQuaratorTerrain)
                sendTerrain()
            }
        }
        // The result is true on every path, including the deferred one where nothing has been sent
        // yet.
        return true
    }

    fun sendTerrain() {
        val state: PFState = terrainState.state.value
        // Also guards direct callers: when called before readiness it returns without touching
        // lastSignature.
        if (!state.terrainReady) {
            logDebug("[UniTerrainBridge] Terrain not ready yet — skipping", LogCategory.AppQuaratorTerrain)
            return
        }
        val pois = layers.terrestrialObjectsFlow.value
        val candidates = state.poiCandidates ?: emptyList()
        val filters = state.poiFilters ?: emptyList()
        // Skip re-sending when the counts have not changed since the last send
        val signature2 = "" + pois.size + "/" + candidates.size + "/" + filters.size
        // For example, 12 POIs, 340 candidates and 200 filters give "12/340/200". A later call
        // with the same three sizes returns here even if the contents differ.
        if (signature2 == lastSignature) {
            logDebug(
                "[UniTerrainBridge] terrain unchanged (" + signature2 + ") — skipping re-send (no flash)",
                LogCategory.AppQuaratorTerrain
            )
            return
        }
        lastSignature = signature2
        val terrainCandidates = pois.map {
            val candidate = PoiEntry()
            candidate.id = it.dbid.toLong()
            candidate.name = it.localizedName
            candidate.azimut = it.azimut
            candidate.altitude = it.altitude
            candidate.importance = it.importance
            candidate.sectorIndex = it.sectorIndex
            candidate
        }
        val candidatesList = AppUtils.convertPoints(candidates)
        val silhouettesList = AppUtils.convertPoints(filters)
        val horizonPoints = candidatesList.toTypedArray()
        val silhouettePoints = silhouettesList.toTypedArray()
        val entries = terrainCandidates.toTypedArray()
        // 524288 bytes is only the starting capacity; the builder grows its buffer when the data
        // needs more.
        val builder = FlatBufferBuilder(524288)
        val horizonOffsets = IntArray(horizonPoints.size)
        for (i in horizonPoints.indices) {
            val point = horizonPoints[i]
            if (point != null) {
                horizonOffsets[i] = AppUtils.packPoint(builder, point)
            }
        }
        val horizonTableOffset = builder.createVectorOfTables(horizonOffsets)
        val silhouetteOffsets = IntArray(silhouettePoints.size)
        for (i in silhouettePoints.indices) {
            val point = silhouettePoints[i]
            if (point != null) {
                silhouetteOffsets[i] = AppUtils.packPoint(builder, point)
            }
        }
        val silTableOffset = builder.createVectorOfTables(silhouetteOffsets)
        val candOffsets = IntArray(entries.size)
        for (i in entries.indices) {
            val c = entries[i]
            if (c != null) {
                // The name string is created before startTable because FlatBuffers does not allow
                // building another object while a table is open.
                val rawStrOffset = builder.createString(c.name)
                // Six field slots: altitude 0, azimut 1, id 2, importance 3, name 4, sectorIndex
                // 5. The add calls may come in any order since each names its slot, and a value
                // equal to the given default is left out of the buffer.
                builder.startTable(6)
                builder.addLong(2, c.id, 0L)
                builder.addOffset(4, rawStrOffset, 0)
                builder.addDouble(1, c.azimut.toDouble(), 0.0)
                builder.addDouble(0, c.altitude.toDouble(), 0.0)
                builder.addDouble(3, c.importance.toDouble(), 0.0)
                builder.addByte(5, c.sectorIndex.toByte(), 0)
                candOffsets[i] = builder.endTable()
            }
        }
        val poisTableOffset = builder.createVectorOfTables(candOffsets)
        // Root table: horizon points go in slot 0, silhouette points in slot 1 and POI tables in
        // slot 2. All three vectors were finished before this point because vectors cannot be
        // built inside an open table.
        builder.startTable(3)
        builder.addOffset(0, horizonTableOffset, 0)
        builder.addOffset(1, silTableOffset, 0)
        builder.addOffset(2, poisTableOffset, 0)
        val payload = PacketFactory.buildPacket(builder, builder.endTable(), 2.toByte())
        builder.finish(payload)
        // finish must come first; sizedByteArray then copies just the finished bytes out of the
        // builder's larger backing buffer.
        val data = builder.sizedByteArray()
        // The data is always stored as pending. It is sent now only if the coordinator reports
        // ready; otherwise it stays in pendingTerrainData.
        sender.pendingTerrainData = data
        if (sender.terrainReady) {
            sender.sendPendingTerrainData()
        }
        AppLogger.log(
            "[UniTerrainBridge] Sent terrain: ${terrainCandidates.size} POIs, ${candidatesList.size} horizon + ${silhouettesList.size} silhouettes",
            LogCategory.AppQuaratorTerrain
        )
    }
}
