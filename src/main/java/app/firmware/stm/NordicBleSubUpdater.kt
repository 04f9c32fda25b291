package app.firmware.stm

import android.content.Context
import app.coroutines.BinocularClient
import app.bluetooth.gatt.DeviceState
import app.devicekind.DeviceKinds
import app.devices.DevicesStateStore
import app.envision.stream.BraneLixOverrides
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware3.UpdateMode
import app.firmware3.UuidSlotLookup
import app.firmwareupdate.DispatchConsumer
import app.firmwareupdate.EnvisionUpdateController
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionUpdateComponent
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.FileSystemUpdateClient
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.koin.core.context.GlobalContext

/**
 * Runs the Nordic (nRF) BLE sub-update: a real DFU on the connected binocular,
 * or a mock run when the debug overrides force mock mode.
 *
 * Flow of the real path:
 *   1. Upload the package's nRF file to the target via DFU.
 *   2. Release the BLE lock so the target can reconnect, and wait for it.
 *   3. Send the CMD 58 reboot.
 */
internal class NordicBleSubUpdater(
    private val packageRoot: java.io.File,
    private val nrfComponent: EnvisionFirmwarePackageManifest.NRFComponent,
) {

    /**
     * Reconnects the just-flashed device and waits (up to 15s) until it is back
     * both in the connected devices and as a live BLE peripheral.
     */
    suspend fun waitForReconnect(device: DeviceState) {
        val log = AppLogger.instance
        val targetMac = device.deviceUuid.toString()
        val stateStore = GlobalContext.get().get<DevicesStateStore>()
        // The entry is found by comparing its lastSeen string with the target UUID string. With no
        // match, nothing reconnects and the caller goes on to CMD 58.
        val fresh = stateStore.devicesWithStatusFlow.value.find { it.lastSeen.toString() == targetMac }
        if (fresh == null) {
            MapHelpers.logWarning(
                "[EnvisionUpdate] post-DFU reconnect skipped — target ${targetMac.take(8)}… not in abailabledUniDevices",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }
        MapHelpers.logInfo(
            log,
            "[EnvisionUpdate] post-DFU reconnect → connecting ${fresh.name} (${targetMac.take(8)}…)",
            LogCategory.AppEnvisionUpdate,
        )
        stateStore.connectDevice(fresh)

        // Polls every 500ms, so about 30 checks before giving up.
        val deadline = System.currentTimeMillis() + 15_000L
        while (System.currentTimeMillis() < deadline) {
            val highLevelConnected = stateStore.connectedDevicesFlow.value
                .any { it.lastSeen.toString() == targetMac }
            val blePeripheralConnected = stateStore.bluetoothController
                .connectedPeripherals()
                .any { it.deviceUuid.toString() == targetMac }
            // Both views must agree. A connected-devices entry without a live BLE peripheral does
            // not count as back.
            if (highLevelConnected && blePeripheralConnected) {
                MapHelpers.logInfo(
                    log,
                    "[EnvisionUpdate] post-DFU reconnect — ${fresh.name} back (high-level + BLE peripheral both connected)",
                    LogCategory.AppEnvisionUpdate,
                )
                return
            }
            kotlinx.coroutines.delay(500)
        }
        // Timing out does not throw. sendRebootCommand checks connectivity again and skips itself
        // if the link is gone.
        MapHelpers.logWarning(
            "[EnvisionUpdate] post-DFU reconnect — ${fresh.name} not back within 15s, continuing (CMD 58 will self-skip)",
            LogCategory.AppEnvisionUpdate,
        )
    }

    /**
     * Forced failure first, then a real DFU if a peripheral is found. Otherwise mock mode runs or
     * the update aborts.
     */
    suspend fun runBleUpdate(
        onProgress: DispatchConsumer,
    ) {
        val log = AppLogger.instance
        MapHelpers.logInfo(
            log,
            """
            [EnvisionUpdate] ▶ BLE sub-update START
            [EnvisionUpdate] └─ file:    ${nrfComponent.file}
            [EnvisionUpdate] └─ version: ${nrfComponent.version}
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )

        val koin = GlobalContext.get()
        val overrides = koin.get<BraneLixOverrides>()

        // Forced-failure override takes precedence.
        if (overrides.clearComponentIfMatches(EnvisionUpdateComponent.Nrf)) {
            MapHelpers.logWarning(
                "[EnvisionUpdate] BLE sub-update — forced failure injected by debug override",
                LogCategory.AppEnvisionUpdate,
            )
            throw RalbeNiaFirmwareUpdateError.BleUpdateFailed("Forced failure from debug overrides")
        }

        // Resolve the connected target peripheral.
        val stateStore = koin.get<DevicesStateStore>()
        val target = UuidSlotLookup.findSlotByUuid(stateStore, overrides)

        if (target != null) {
            runRealDfu(target, onProgress)
            return
        }

        // Without mock mode, a missing peripheral fails the whole update rather than silently
        // skipping the BLE step.
        if (!overrides.isMockMode) {
            MapHelpers.logErrorMessage(
                "[EnvisionUpdate] BLE step — no connected binocular peripheral and forceMockMode=false → aborting",
                LogCategory.AppEnvisionUpdate,
            )
            throw RalbeNiaFirmwareUpdateError.BleUpdateFailed("Binocular peripheral unavailable mid-update")
        }

        // No connected device — mock path.
        MapHelpers.logInfo(
            log,
            "[EnvisionUpdate] No connected binocular peripheral — BLE step running in MOCK mode (forceMockMode=true)",
            LogCategory.AppEnvisionUpdate,
        )
        runMockUpdate(onProgress)
    }

    /** Simulated Nordic BLE file upload — emits 30 progress ticks over ~the mock duration. */
    suspend fun runMockUpdate(
        onProgress: DispatchConsumer,
    ) {
        val seconds = GlobalContext.get().get<BraneLixOverrides>().state.value.mockBleDurationSeconds
        val steps = 30
        // Per-tick delay, e.g. 15.0s / 30 * 1000 = 500ms. With 0s the ticks fire back to back.
        val durationMs = (seconds / steps * 1000).toLong()
        for (i in 1..steps) {
            delay(durationMs)
            // Reports 1/30 up to exactly 1.0 on the last tick.
            onProgress(i.toDouble() / steps)
        }
        val log = AppLogger.instance
        MapHelpers.logInfo(
            log,
            "[EnvisionUpdate] ✅ BLE sub-update DONE (mock, ${"%.1f".format(seconds)}s)",
            LogCategory.AppEnvisionUpdate,
        )
    }

    /**
     * Real BLE DFU on [target]: uploads the nRF file, releases the BLE lock
     * (`bootState = false`) so the firmware can reconnect, waits for the
     * reconnect, then sends CMD 58.
     */
    suspend fun runRealDfu(
        target: DeviceState,
        onProgress: DispatchConsumer,
    ) {
        // The manifest file name is resolved relative to packageRoot.
        val file = File(packageRoot, nrfComponent.file)
        val log = AppLogger.instance
        MapHelpers.logInfo(
            log,
            "[EnvisionUpdate] BLE step → real DFU on peripheral ${target.deviceUuid} with ${nrfComponent.file}",
            LogCategory.AppEnvisionUpdate,
        )
        val context = GlobalContext.get().get<Context>()
        val client = FileSystemUpdateClient(
            context,
            target.device,
            { onProgress(it) },
        )
        // If the upload throws, the exception propagates, and the lock release, reconnect wait and
        // reboot below never run.
        client.uploadFile(
            file = file,
            mode = UpdateMode.ConfirmOnly,
        )
        MapHelpers.logInfo(
            log,
            "[EnvisionUpdate] ✅ Nordic DFU complete — releasing BLE lock so the target can reconnect",
            LogCategory.AppEnvisionUpdate,
        )

        // Release the BLE lock before waiting for the target to reconnect.
        val controller = GlobalContext.get().get<EnvisionUpdateController>()
        controller.bootState.value = false

        // Wait for the firmware to come back online.
        waitForReconnect(target)

        MapHelpers.logInfo(
            log,
            "[EnvisionUpdate] ✅ BLE sub-update DONE (real) — sending CMD 58 reboot",
            LogCategory.AppEnvisionUpdate,
        )
        // Runs whether or not the reconnect succeeded. The reboot step does its own presence
        // checks.
        sendRebootCommand()
    }

    /**
     * Sends the CMD 58 reboot to the first connected binocular, provided it
     * still has a live BLE peripheral.
     */
    suspend fun sendRebootCommand() {
        val stateStore = GlobalContext.get().get<DevicesStateStore>()
        // Picks the first connected binocular, chosen independently of the DFU target passed to
        // runRealDfu.
        val target = stateStore.connectedDevicesFlow.value
            .firstOrNull { DeviceKinds.isBinocular(it) }
            ?: run {
                MapHelpers.logWarning(
                    "[EnvisionUpdate] reboot skipped — no connected binocular at end of nRF DFU",
                    LogCategory.AppEnvisionUpdate,
                )
                return
            }
        // Guards against an entry still listed as connected whose GATT peripheral is gone. No
        // reboot is attempted on it.
        val live = stateStore.bluetoothController
            .connectedPeripherals()
            .any { it.deviceUuid.toString() == target.lastSeen.toString() }
        if (!live) {
            MapHelpers.logWarning(
                "[EnvisionUpdate] reboot skipped — ${target.name} in connectedDevices but no live BLE peripheral (stale entry), continuing into reboot wait",
                LogCategory.AppEnvisionUpdate,
            )
            return
        }
        val client = BinocularClient(target, stateStore.bluetoothController)
        // Cap the reboot send at 10s; a zombie GATT link can leave it pending.
        try {
            // TimeoutCancellationException is also an Exception, so its catch must stay before the
            // general one to get its own log line. Neither a timeout nor a send error fails the
            // update.
            kotlinx.coroutines.withTimeout(10_000L) { client.reboot() }
        } catch (_: kotlinx.coroutines.TimeoutCancellationException) {
            MapHelpers.logWarning(
                "[EnvisionUpdate] reboot send timed out after 10s (zombie GATT link) — continuing into reboot wait",
                LogCategory.AppEnvisionUpdate,
            )
        } catch (e: Exception) {
            // A send error here most likely races the link drop; log and continue.
            MapHelpers.logWarning(
                "[EnvisionUpdate] reboot send failed (${e.message}) — likely a race with the link drop, continuing into reboot wait",
                LogCategory.AppEnvisionUpdate,
            )
        }
    }
}
