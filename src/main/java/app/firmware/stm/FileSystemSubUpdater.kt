/*
 * Runs the filesystem step of a firmware install on a binocular. It removes files the release no
 * longer ships, deletes the listed corrupt files, then pushes the package's files from a local
 * root to the unit. runUpdate is the entry point: it resolves the target peripheral through Koin,
 * then either fakes progress in mock mode or hands off to runOnPeripheral. runOnPeripheral claims
 * the shared per-device CMD 59 window in FileSystemWindow.holders and sends a start notify. It
 * then does the deletes and pushes through one FileSystemUpdateClient, and in a finally block
 * sends the end notify and releases the window. findOrphans and listDirectory build the delete
 * list from a recursive listing of the unit.
 */
package app.firmware.stm

import app.bluetooth.gatt.DeviceState
import app.envision.stream.BraneLixOverrides
import app.coroutines.BinocularClient
import app.devices.DevicesStateStore
import app.firmware.window.FileSystemWindow
import app.firmwareupdate.DispatchConsumer
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateError
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import java.io.File
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

/**
 * Holds one sub-update's configuration in read-only properties. The only state shared between
 * calls is the static window map and the Koin singletons.
 */
class FileSystemSubUpdater(
    private val packageRoot: File,
    /** Destination paths to push from [packageRoot]. */
    private val pushFiles: List<String>,
    /**
     * The generation tag the package declares, or null. Shown in the sub-update trace and
     * carried by the extended END notify.
     */
    private val generationTag: String?,
    /** The peripheral to target. Null is treated as not connected. */
    private val peripheralUuid: UUID?,
    /** Whether the unit-listing reconcile runs; otherwise only the legacy manifest is deleted. */
    private val cleanupOrphans: Boolean,
    /** The release's target device paths; anything else on the unit is an orphan. */
    private val releaseTargets: Set<String>,
    /** Corrupt device paths to delete before the push. */
    private val corruptTargets: Set<String>,
) {

    /**
     * Reconcile: the device paths the unit holds that the release does not ship, plus the
     * legacy manifest. Lists the unit's filesystem from the root and returns device paths
     * (`0:/…`).
     *
     * If the listing fails, no orphan is deleted: only the legacy manifest is returned.
     */
    suspend fun findOrphans(client: FileSystemUpdateClient): List<String> {
        // Filled by listDirectory in walk order. Every entry already carries the `0:` prefix, so
        // it can be compared directly with releaseTargets.
        val unitPaths = mutableListOf<String>()
        try {
            listDirectory(client, "/", 0, unitPaths)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logWarning(
                "[EnvisionUpdate] FS cleanup — listing failed (${e.message}) → no orphan " +
                    "deleted, only the legacy manifest",
                LogCategory.AppEnvisionUpdate,
            )
            // The legacy manifest is still deleted on this path, so a failed listing falls back to
            // the no-cleanup behaviour rather than failing the step.
            return listOf("0:/manifest.json")
        }
        // This is an exact string match: a unit path survives only if releaseTargets holds the
        // identical `0:/…` spelling of it.
        val orphans = unitPaths.filter { it !in releaseTargets }
        AppLogger.logInfo(
            "[EnvisionUpdate] FS cleanup — unit holds ${unitPaths.size} file(s), release " +
                "ships ${releaseTargets.size} → ${orphans.size} orphan(s)" +
                if (orphans.isNotEmpty()) ": ${orphans.joinToString(", ")}" else "",
            LogCategory.AppEnvisionUpdate,
        )
        // distinct() drops the second copy when the manifest was already found as an orphan. For
        // example, orphans [`0:/x`, `0:/manifest.json`] give [`0:/x`, `0:/manifest.json`], so the
        // manifest is deleted once.
        return (orphans + "0:/manifest.json").distinct()
    }

    /**
     * Recursively lists [path], adding every file as a device path (`0:…`) to [out].
     * Directories deeper than 4 levels are not walked.
     */
    @Throws(FileSystemUpdateError.ListDirectoryFailed::class, PFDecodingException::class)
    private suspend fun listDirectory(
        client: FileSystemUpdateClient,
        path: String,
        depth: Int,
        out: MutableList<String>,
    ) {
        // The root is depth 0, so the root and four nested directory levels are listed. A
        // directory reached at depth 5 is skipped with its contents, and its files never become
        // orphans.
        if (depth > 4) return // depth bound
        val listing = client.list(path)
        listing.entries.forEach { entry ->
            if (entry.name == "." || entry.name == "..") return@forEach
            // Avoids a double slash under the root: `/` plus `a` gives `/a`, and `/a` plus `b`
            // gives `/a/b`, which is stored as `0:/a/b`.
            val childPath = if (path.endsWith("/")) "$path${entry.name}" else "$path/${entry.name}"
            // Recursion is sequential, one list request at a time. A failure at any level
            // propagates up to findOrphans, which then discards the partial result.
            if (entry.isDirectory) listDirectory(client, childPath, depth + 1, out)
            else out.add("0:$childPath")
        }
    }

    /**
     * The order is: forced-failure check, peripheral lookup, then a mock or real run. It throws
     * FileSystemUpdateFailed when the debug override forces it or when a real run finds no
     * connected peripheral, and exceptions from the real run propagate too.
     */
    @Throws(RalbeNiaFirmwareUpdateError.FileSystemUpdateFailed::class)
    suspend fun runUpdate(
        onProgress: DispatchConsumer,
    ) {
        AppLogger.logInfo(
            """
            [EnvisionUpdate] ▶ FileSystem sub-update START
            [EnvisionUpdate] └─ pushes:     ${pushFiles.size}${
                if (corruptTargets.isNotEmpty())
                    " (${corruptTargets.size} corrupt → delete first: ${corruptTargets.joinToString(", ")})"
                else ""
            }
            [EnvisionUpdate] └─ cleanup:    ${
                if (cleanupOrphans) "list the unit, delete what the release " +
                    "(${releaseTargets.size} targets) does not ship"
                else "none (rescue)"
            }
            [EnvisionUpdate] └─ generation: ${
                generationTag?.let { "\"$it\" (extended END)" }
                    ?: "— (1-byte END: package declares none, or unit is schema 1)"
            }
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )

        // Dependencies come from the global Koin container, so Koin must be started before this
        // runs.
        val koin = GlobalContext.get()
        val debug = koin.get<BraneLixOverrides>()
        // This is checked before any device lookup, so a forced failure needs no connected unit
        // and sends nothing to it.
        if (debug.clearComponentIfMatches(EnvisionUpdateComponent.Filesystem)) {
            AppLogger.logWarning(
                "[EnvisionUpdate] FileSystem sub-update — forced failure injected by " +
                    "debug override",
                LogCategory.AppEnvisionUpdate,
            )
            throw RalbeNiaFirmwareUpdateError.FileSystemUpdateFailed(
                "Forced failure from debug overrides"
            )
        }

        val store = koin.get<DevicesStateStore>()
        // Mock mode forces a null peripheral even when the target is connected, so the mock path
        // is taken whenever mock mode is on. A null peripheralUuid likewise yields null.
        val peripheral: DeviceState? = if (debug.isMockMode) {
            null
        } else {
            peripheralUuid?.let { id ->
                store.bluetoothController.connectedPeripherals()
                    .firstOrNull { it.deviceUuid == id }
            }
        }

        if (peripheral == null) {
            // Without mock mode, a missing peripheral aborts before the window is claimed, so no
            // notify is sent and FileSystemWindow.holders is left untouched.
            if (!debug.isMockMode) {
                AppLogger.logErrorMessage(
                    "[EnvisionUpdate] FileSystem step — target peripheral ${peripheralUuid?.toString()?.take(8) ?: "none"} " +
                        "not connected and forceMockMode=false → aborting",
                    LogCategory.AppEnvisionUpdate,
                )
                throw RalbeNiaFirmwareUpdateError.FileSystemUpdateFailed(
                    "Binocular peripheral unavailable mid-update"
                )
            }
            AppLogger.logInfo(
                "[EnvisionUpdate] No connected binocular peripheral — FileSystem step running " +
                    "in MOCK mode (forceMockMode=true)",
                LogCategory.AppEnvisionUpdate,
            )
            // The mock run makes no device calls and only reports progress over time, so the
            // cleanup, corrupt and push settings have no effect on it.
            runMock(onProgress)
            return
        }

        runOnPeripheral(peripheral, store, onProgress)
    }

    private suspend fun runMock(
        onProgress: DispatchConsumer,
    ) {
        val debug = GlobalContext.get().get<BraneLixOverrides>()
        val totalSeconds = debug.state.value.mockFsDurationSeconds
        val totalTicks = 30
        // Spreads the configured duration over 30 ticks. For example, 15 s gives 15 / 30 × 1000 =
        // 500 ms per tick, and progress goes 1/30, 2/30, … up to exactly 1.0.
        val tickDelayMs = (totalSeconds / totalTicks * 1000).toLong()
        for (i in 1..totalTicks) {
            delay(tickDelayMs)
            onProgress.invoke(i.toDouble() / totalTicks)
        }
        AppLogger.logInfo(
            "[EnvisionUpdate] ✅ FileSystem sub-update DONE (mock, ${"%.1f".format(totalSeconds)}s)",
            LogCategory.AppEnvisionUpdate,
        )
    }

    private suspend fun runOnPeripheral(
        peripheral: DeviceState,
        store: DevicesStateStore,
        onProgress: DispatchConsumer,
    ) {
        AppLogger.logInfo(
            "[EnvisionUpdate] FileSystem step → real on peripheral ${peripheral.deviceUuid} (push: ${pushFiles.size})",
            LogCategory.AppEnvisionUpdate,
        )
        // The lambda forwards the client's progress fractions to the caller, so on the push path
        // onProgress is driven by the client.
        val client = FileSystemUpdateClient(peripheral, store.bluetoothController) { onProgress.invoke(it) }

        // Only one holder of the CMD 59 window per binocular at a time.
        val windowKey = peripheral.deviceUuid.toString()
        val holder = "firmware install (FS batch)"
        // putIfAbsent makes the claim atomic, returning null only for the first claimant. Any
        // other value is the current holder's label, and the run is refused before the start
        // notify is sent.
        val currentHolder = FileSystemWindow.holders.putIfAbsent(windowKey, holder)
        if (currentHolder != null) {
            AppLogger.logWarning(
                "[EnvisionCMD59] REFUSED '$holder' — the window is held by '$currentHolder'",
                LogCategory.AppEnvisionUpdate,
            )
            throw RalbeNiaFirmwareUpdateError.FileSystemUpdateFailed(
                "the filesystem window is already in use on this binocular"
            )
        }
        AppLogger.logInfo(
            "[EnvisionCMD59] claimed by '$holder'",
            LogCategory.AppEnvisionUpdate,
        )
        AppLogger.logInfo(
            "[EnvisionUpdate] ─────────── FS: CMD 59 WINDOW OPEN ───────────",
            LogCategory.AppEnvisionUpdate,
        )
        // The start notify is sent only after the claim succeeds. Its failures are only logged, so
        // the deletes go ahead even if the unit never received it.
        notifyDevice(true, null, peripheral, store)

        // Set only after every step has succeeded. The finally block reads it to decide whether
        // the END notify carries the generation tag.
        var succeeded = false
        try {
            // Without cleanup, no listing is made and only the legacy manifest is deleted.
            val deleteTargets = if (cleanupOrphans) findOrphans(client) else listOf("0:/manifest.json")
            AppLogger.logInfo(
                "[EnvisionUpdate] ─────────── FS: DELETE ORPHANS (${deleteTargets.size} path(s)) ───────────",
                LogCategory.AppEnvisionUpdate,
            )
            for (path in deleteTargets) {
                try {
                    client.deleteFile(path)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: FileSystemUpdateError.DeleteFailed) {
                    // NOT_LOCKED is matched in the error message text. It means the unit rejects
                    // commands because the window is not held, so the step aborts instead of
                    // attempting further deletes and pushes.
                    if (e.message?.contains("NOT_LOCKED") == true) {
                        throw RalbeNiaFirmwareUpdateError.FileSystemUpdateFailed(
                            "the unit refused a delete with NOT_LOCKED (6): the CMD 59 window is not held"
                        )
                    }
                    AppLogger.logWarning(
                        "[EnvisionUpdate] FS cleanup — failed to delete $path: ${e.message} (continuing)",
                        LogCategory.AppEnvisionUpdate,
                    )
                } catch (e: Exception) {
                    // Any other failure for one path is logged and the loop moves on, so one
                    // undeletable orphan does not block the push.
                    AppLogger.logWarning(
                        "[EnvisionUpdate] FS cleanup — failed to delete $path: ${e.message} (continuing)",
                        LogCategory.AppEnvisionUpdate,
                    )
                }
            }

            if (corruptTargets.isNotEmpty()) {
                AppLogger.logInfo(
                    "[EnvisionUpdate] ─────────── FS: DELETE CORRUPT (${corruptTargets.size} file(s), 196 mute) ───────────",
                    LogCategory.AppEnvisionUpdate,
                )
                // Corrupt paths are deleted after the orphans and before the push. Every failure
                // except cancellation is only logged, since the push follows regardless.
                for (path in corruptTargets) {
                    try {
                        client.deleteFile(path)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        AppLogger.logWarning(
                            "[EnvisionUpdate] FS — delete of corrupt $path failed: ${e.message} " +
                                "(the re-write follows anyway)",
                            LogCategory.AppEnvisionUpdate,
                        )
                    }
                }
            }

            if (pushFiles.isEmpty()) {
                // Nothing to push: the step completes with zero pushes.
                AppLogger.logInfo(
                    "[EnvisionUpdate] ─────────── FS: NOTHING TO PUSH (reconcile only) ───────────",
                    LogCategory.AppEnvisionUpdate,
                )
                // The client reports no progress when nothing is pushed, so 1.0 is sent directly
                // to let the caller see the step complete.
                onProgress.invoke(1.0)
            } else {
                AppLogger.logInfo(
                    "[EnvisionUpdate] ─────────── FS: PUSH FILES (${pushFiles.size} file(s)) ───────────",
                    LogCategory.AppEnvisionUpdate,
                )
                // Any exception from the push propagates after the finally block, leaving
                // succeeded false.
                client.pushFiles(pushFiles, packageRoot)
            }

            succeeded = true
            AppLogger.logInfo(
                "[EnvisionUpdate] ✅ FileSystem sub-update DONE (real) — ${pushFiles.size} pushed",
                LogCategory.AppEnvisionUpdate,
            )
        } finally {
            // Close the window even when the update fails or is cancelled.
            withContext(NonCancellable) {
                // Runs under NonCancellable so the END notify and window release still happen
                // after cancellation. A failed run passes null, which sends the plain 1-byte END.
                notifyDevice(false, if (succeeded) generationTag else null, peripheral, store)
                // The two-argument remove releases the entry only if it still names this holder,
                // so a window claimed by someone else is never released here.
                FileSystemWindow.holders.remove(windowKey, holder)
            }
        }
    }

    /**
     * Sends the firmware update-flag notify to the connected device, building a fresh
     * BinocularClient for each call. Errors are logged and don't fail the file push.
     */
    private suspend fun notifyDevice(
        start: Boolean,
        s: String?,
        device: DeviceState,
        store: DevicesStateStore,
    ) {
        val label = if (start) "start" else "end"
        // The device is found in connectedDevices by comparing the string form of lastSeen with
        // the UUID string. When nothing matches, the notify is skipped rather than failed.
        val connectedDevice = store.connectedDevices.value.firstOrNull {
            it.lastSeen?.toString() == device.deviceUuid.toString()
        }
        if (connectedDevice == null) {
            AppLogger.logWarning(
                "[EnvisionUpdate] FS notify($label) skipped — device not in connectedDevices",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }
        try {
            val client = BinocularClient(connectedDevice, store.bluetoothController)
            // END carries the generation tag when one is given; otherwise the 1-byte flag is sent.
            if (start || s == null) client.sendUpdateFlag(start)
            else client.sendUpdateEnd(s)
        } catch (e: Exception) {
            // Every exception is swallowed here. Neither notify can fail the step, and from the
            // finally block none can replace an exception thrown by the push.
            AppLogger.logWarning(
                "[EnvisionUpdate] FS notify($label) failed: ${e.message} — " +
                    "continuing (firmware has 60s safety timeout)",
                LogCategory.AppEnvisionUpdate,
            )
        }
    }
}
