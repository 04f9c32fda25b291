package app.coroutines

import app.compose.lambda.ComposeLambda
import app.data.geo.UniLocation
import app.envision.control.ControlStoreHandler
import app.envision.control.ResultCollector
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.LocationStore
import app.logging.logDebug
import app.logging.logErrorMessage
import app.logging.logInfo
import app.rentaria.ModuleContainer
import com.fentavel.valrevik.v5.uniModules.ralbeNia.errors.RalbeNiaTerrestrialTransferError
import device.UniDevice
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.first
import poi.POIType as UniPoiType

/**
 * Two-phase terrestrial transfer: [prepare] builds the payload shared by every device, [deliver]
 * sends it to a single device.
 */
class EnvisionTransferSender(
    private val locationProvider: LocationStore,
    private val stateStore: ModuleContainer,
) {

    // ── Preparation ──────────────────────────────────────────────────────────

    /**
     * Phase 1: prepare shared terrestrial transfer data without sending anything to a device. Fetches a
     * precise location, loads the FenneRex viewpoint, and reads the horizon lines and POIs from the
     * module state.
     *
     * @param categories If non-null, only POIs matching these types are included.
     * @param preset Location known before the transfer starts.
     * @param handler Optional callback invoked with the resolved location before ViewPoint loading starts.
     */
    suspend fun prepare(
        categories: Set<UniPoiType>?,
        preset: UniLocation,
        handler: ControlStoreHandler?,
        collector: ResultCollector,
    ): RalbeNiaTerrestrialPayload {
        val startTime = System.currentTimeMillis()
        logInfo(AppLogger.instance, "[Envision Transfer] ▶▶▶ preparation start", LogCategory.EnvisionTransfer)

        val location = runStep(1, "fetch precise location") { fetchPreciseLocation() }

        handler?.invoke(location)

        runStep(2, "load FenneRex viewpoint") {
            // A false return is treated as a failure, and preparation stops before the module
            // state is read.
            if (!collector.loadViewPoint(location)) {
                throw RalbeNiaTerrestrialTransferError.ViewPointLoadFailed
            }
        }

        // The load leaves the POIs to the SDK's callback: they are read once it has computed them
        // (a previous load's late callback may have set poisReady while this load still waits for its own).
        val moduleState = stateStore.moduleLoader.state.first { it.poisReady && !it.isCalculatingPOIs }
        // Missing state becomes an empty list, so the payload can hold zero lines or zero POIs
        // without failing.
        val horizonLines = moduleState.poiCandidates ?: emptyList()
        val allPois = moduleState.selectedPOIsExtra ?: emptyList()
        // A null set keeps every POI. An empty set filters all of them out.
        val filteredPois = if (categories != null) {
            allPois.filter { it.poiType in categories }
        } else {
            allPois
        }

        // Elapsed milliseconds become seconds with two decimals, e.g. 1234 ms → 1.234 → "1.23".
        val totalTime = (System.currentTimeMillis() - startTime) / 1000.0
        val duration = "%.2f".format(totalTime)
        logInfo(
            AppLogger.instance,
            "[Envision Transfer] ◀◀◀ preparation complete — payload: ${horizonLines.size} horizon line(s), ${filteredPois.size} POI(s) (${allPois.size} loaded) — ${duration}s",
            LogCategory.EnvisionTransfer
        )

        // The same payload is passed to deliver for each device and is not changed there.
        return RalbeNiaTerrestrialPayload(
            location = location,
            lines = horizonLines,
            pois = filteredPois,
        )
    }

    suspend fun fetchPreciseLocation(): UniLocation {
        currentCoroutineContext().ensureActive()
        try {
            val location = locationProvider.fetchLocationOnce(10000L)
            logInfo(
                AppLogger.instance,
                "[Envision Transfer] location resolved — lat: ${location.latitude}, lon: ${location.longitude}, accuracy: ${"%.1f".format(location.horizontalAccuracy)}m, source: ${location.source}",
                LogCategory.EnvisionTransfer
            )
            return location
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw RalbeNiaTerrestrialTransferError.LocationFetchFailed(
                "Failed to fetch precise location: ${e.message}", e
            )
        }
    }

    // ── Delivery ─────────────────────────────────────────────────────────────

    /**
     * Deliver a previously prepared [payload] to [device]: flush POIs, flush silhouettes, send the
     * position, then send the horizon line(s) and POIs in one payload.
     */
    suspend fun deliver(
        payload: RalbeNiaTerrestrialPayload,
        device: UniDevice,
        source: BleConnector,
        handler: ComposeLambda,
    ) {
        val transferStart = System.currentTimeMillis()
        logInfo(
            AppLogger.instance,
            "[Envision Transfer] ▶▶▶ delivery start — device: ${device.name}",
            LogCategory.EnvisionTransfer
        )

        // Each getOrThrow turns a failed Result into an exception. runStep logs it and rethrows,
        // so the later steps for this device are skipped.
        runStep(3, "flush POIs", device = device) {
            // Every UniPoiType is flushed, not only the categories filtered in prepare, so no POIs
            // of any type are left from earlier transfers.
            source.buffer_flush_pois(UniPoiType.entries.toList()).getOrThrow()
        }

        runStep(4, "flush silhouettes", device = device) {
            source.buffer_flush_silhouettes().getOrThrow()
        }

        runStep(5, "send position", device = device) {
            source.transfer_position(
                lat = payload.location.latitude,
                lon = payload.location.longitude,
            ).getOrThrow()
        }

        runStep(6, "send Horizon + POIs", device = device) {
            source.transfer(
                silhouettes = payload.lines,
                pois = payload.pois,
                onProgress = { progress ->
                    handler(progress)
                },
            ).getOrThrow()
        }

        val totalTime = (System.currentTimeMillis() - transferStart) / 1000.0
        val totalSec = "%.2f".format(totalTime)
        logInfo(
            AppLogger.instance,
            "[Envision Transfer] ◀◀◀ delivery complete — device: ${device.name} — ${totalSec}s",
            LogCategory.EnvisionTransfer
        )
    }

    // ── Shared runner ────────────────────────────────────────────────────────

    private suspend fun <T> runStep(
        step: Int,
        label: String,
        device: UniDevice? = null,
        block: suspend () -> T,
    ): T {
        // A cancelled coroutine stops here before the step starts or logs anything.
        currentCoroutineContext().ensureActive()
        val deviceSuffix = if (device != null) " [${device.name}]" else ""
        // The total is fixed at 6. Steps 1–2 run in prepare and steps 3–6 in deliver, so a new
        // step means updating this count.
        val prefix = "[Envision Transfer] step $step/6$deviceSuffix"

        logDebug("$prefix ▶ $label", LogCategory.EnvisionTransfer)
        val start = System.currentTimeMillis()
        try {
            val result = block()
            val elapsed = (System.currentTimeMillis() - start) / 1000.0
            val time = "%.2f".format(elapsed)
            logInfo(AppLogger.instance, "$prefix ✓ $label — ${time}s", LogCategory.EnvisionTransfer)
            return result
        } catch (ce: CancellationException) {
            val elapsed = (System.currentTimeMillis() - start) / 1000.0
            val time = "%.2f".format(elapsed)
            logInfo(AppLogger.instance, "$prefix ⊘ $label cancelled after ${time}s", LogCategory.EnvisionTransfer)
            throw ce
        } catch (e: Exception) {
            val elapsed = (System.currentTimeMillis() - start) / 1000.0
            val time = "%.2f".format(elapsed)
            logErrorMessage("$prefix ✗ $label failed after ${time}s: $e", LogCategory.EnvisionTransfer)
            throw e
        }
    }
}
