/*
 * Installs a new bootloader on a binocular unit over BLE and then waits for the unit to answer
 * status request 182 again. update checks the install mechanism, finds the open session (or only
 * simulates progress in mock mode), passes the battery level to FirmwareMigrator and then streams
 * the file through StmFirmwareUpdater. After the write it clears the session's cached firmware
 * data and calls awaitBootloaderUpdateFamily. That method polls probeBootloaderAnswer once a
 * second and calls reconnectIfPresent while no session exists. If the first 150s window ends
 * without an answer, it invokes the transport callback and runs a second 150s window that throws
 * StmUpdateFailed on timeout.
 */
@file:OptIn(kotlin.uuid.ExperimentalUuidApi::class)

package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import com.fentavel.uniModulesAndroid.uniBluetoothModule.core.UniBluetoothClient
import app.bluetooth.gatt.BluetoothStore
import app.firmware3.UuidSlotLookup
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.EnvisionFirmwarePackageManifest
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateError
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters.internal.StmFirmwareUpdater
import app.envision.stream.BraneLixOverrides
import app.devices.DevicesStateStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import profile.DeviceFamily
import java.io.File
import java.util.UUID
import kotlinx.coroutines.delay
import logging.logError
import logging.logInfo
import logging.logWarning
import org.koin.core.context.GlobalContext
import pf.protocol.PacketEncoder

/**
 * Bootloader sub-updater: writes the bootloader image over BLE, then waits for
 * the binocular to come back serving the update family (request 182).
 */
class EnvisionBootloaderSubUpdater(
    private val packageRoot: File,
    private val bootloader: EnvisionFirmwarePackageManifest.BootloaderComponent,
    private val binocularId: UUID,
    private val transport: suspend (linkAlive: Boolean) -> Unit,
) {

    /**
     * Asks the connection flow to connect the target again, at most once every
     * 3s and only while it is not connected. Returns true when a request was made.
     */
    suspend fun reconnectIfPresent(view: DevicesStateStore, lastReconnectRequestMs: Long): Boolean {
        // Throttles requests against a timestamp the caller keeps: with last request at 10_000 ms
        // and now at 12_500 ms, 2500 < 3000 so nothing is sent; a timestamp of 0 lets the first
        // call through.
        if (System.currentTimeMillis() - lastReconnectRequestMs < 3000L) {
            return false
        }
        // Devices are matched by comparing the string form of lastSeen with the binocular UUID; an
        // already connected target needs no request.
        if (view.connectedDevices.value.any { it.lastSeen?.toString() == binocularId.toString() }) {
            return false
        }
        var target = view.devicesWithStatusFlow.value.firstOrNull {
            it.lastSeen?.toString() == binocularId.toString()
        }
        // A target missing from the status list is registered through the Bluetooth client;
        // runCatching turns any exception into false, so a failed registration makes no request.
        if (target == null) {
            val rematerialised = runCatching {
                GlobalContext.get().get<UniBluetoothClient>().registerKnownPeripheral(binocularId, DeviceFamily.ENVISION)
            }.getOrDefault(false)
            if (!rematerialised) {
                return false
            }
            AppLogger.logInfo(
                "[EnvisionUpdate] BOOTLOADER — target absent from the scan; re-materialised from its stored address (no discovery)",
                LogCategory.AppEnvisionUpdate,
            )
            // Looks the target up again after registration and gives up if it is still not listed.
            target = view.devicesWithStatusFlow.value.firstOrNull {
                it.lastSeen?.toString() == binocularId.toString()
            } ?: return false
        }
        AppLogger.logInfo(
            "[EnvisionUpdate] BOOTLOADER — asking ${target.name} to connect (${binocularId.toString().take(8)}…)",
            LogCategory.AppEnvisionUpdate,
        )
        // Returning true tells the caller to store the current time as its new throttle timestamp.
        view.connectDevice(target)
        return true
    }

    suspend fun awaitBootloaderUpdateFamily(
        session: EnvisionSessionManager,
        view: DevicesStateStore,
        environment: BraneLixOverrides,
    ) {
        AppLogger.logInfo(
            "[EnvisionUpdate] BOOTLOADER — waiting for the unit to serve the update family (up to 150s)",
            LogCategory.AppEnvisionUpdate,
        )
        // This flag only logs here; its effect is the zero-length deadline below, which skips the
        // poll loop and goes straight to escalation with reason "ceiling 150s reached".
        if (environment.state.value.forceRebootWaitFailure) {
            AppLogger.logWarning(
                "[EnvisionUpdate] [DEBUG] BOOTLOADER — forced wait failure, skipping the 150s poll",
                LogCategory.AppEnvisionUpdate,
            )
        }
        // 150_000_000_000 ns is 150 s, measured on the monotonic clock.
        val deadline = System.nanoTime() +
            (if (environment.state.value.forceRebootWaitFailure) 0L else 150_000_000_000L)
        // Holds the start of the current link-down streak and is reset to null whenever the link
        // is seen up.
        var linkDownSince: Long? = null
        var probes = 0
        var lastReconnectRequestMs = 0L
        while (System.nanoTime() < deadline) {
            probes++
            val linkUp = view.bluetoothController.connectedPeripherals().any { it.deviceUuid == binocularId }
            if (linkUp) {
                linkDownSince = null
            } else {
                // The first down observation stamps the time; later ones reuse it, and nanoseconds
                // divided by 1_000_000 give milliseconds for the 45_000 ms check.
                val downSince = linkDownSince ?: System.nanoTime().also { linkDownSince = it }
                // A link down for 45s means the unit switched itself off: no point waiting for the ceiling.
                if ((System.nanoTime() - downSince) / 1_000_000 >= 45_000L) {
                    AppLogger.logWarning(
                        "[EnvisionUpdate] BOOTLOADER — the link has been down for 45s: the unit switched itself off on the reset, not booting → escalating now rather than at the 150s ceiling",
                        LogCategory.AppEnvisionUpdate,
                    )
                    break
                }
            }
            // Without a session the loop only asks for a reconnect; the throttle timestamp
            // advances only when a request was actually made.
            if (session.getSession(binocularId) == null) {
                if (reconnectIfPresent(view, lastReconnectRequestMs)) {
                    lastReconnectRequestMs = System.currentTimeMillis()
                }
            } else if (probeBootloaderAnswer(session)) {
                // Elapsed time is 150 s minus what remains, e.g. 12 s left gives 150000 - 12000 =
                // 138000 ms.
                val elapsedMs = 150_000L - (deadline - System.nanoTime()) / 1_000_000
                AppLogger.logInfo(
                    "[EnvisionUpdate] BOOTLOADER — the unit answers 182 after " + elapsedMs +
                        "ms (" + probes + " probe(s)): the A/B machinery is up",
                    LogCategory.AppEnvisionUpdate,
                )
                return
            }
            delay(1000L)
        }
        // Link state is read again after the loop, because the last value inside it may be stale;
        // it chooses the log text and is passed to transport.
        val linkUp = view.bluetoothController.connectedPeripherals().any { it.deviceUuid == binocularId }
        // "link down" is reported whenever a down streak was open at exit, which covers the 45s
        // break and a ceiling reached while the link was down.
        val reason = if (linkDownSince != null) "link down" else "ceiling 150s reached"
        AppLogger.logWarning(
            "[EnvisionUpdate] BOOTLOADER — no answer (" + reason +
                "); the bootloader IS written, so this is not a failed migration. BLE link is " +
                (
                    if (linkUp) {
                        "UP → the unit is powered (booting or wedged): waking it, never asking for the button"
                    } else {
                        "DOWN → the unit may be off: full power-on ladder"
                    }
                    ) +
                " — escalating",
            LogCategory.AppEnvisionUpdate,
        )
        // Suspends until the transport callback finishes; the second window only starts after it
        // returns.
        transport(linkUp)
        AppLogger.logInfo(
            "[EnvisionUpdate] BOOTLOADER — back from the wake-up; probing 182 for up to 150s (a slot image takes ~90s to boot)",
            LogCategory.AppEnvisionUpdate,
        )
        // The second window is a fresh 150 s counted from the return of transport, and it has no
        // 45s link-down shortcut.
        val probeDeadline = System.nanoTime() + 150_000_000_000L
        var lastRequestMs = 0L
        // This loop probes and requests reconnects on every pass; a missing session makes the
        // probe return false, and reconnectIfPresent skips connected targets itself.
        while (true) {
            if (System.nanoTime() >= probeDeadline) {
                throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
                    "the bootloader is installed, but the binoculars never came back serving the update family — switch them on and relaunch, the transfer resumes",
                )
            }
            if (probeBootloaderAnswer(session)) {
                AppLogger.logInfo(
                    "[EnvisionUpdate] BOOTLOADER — the unit answers 182 after the power-on: the A/B machinery is up",
                    LogCategory.AppEnvisionUpdate,
                )
                return
            }
            if (reconnectIfPresent(view, lastRequestMs)) {
                lastRequestMs = System.currentTimeMillis()
            }
            delay(1000L)
        }
    }

    /** Sends request 182 on the open session; true when the unit answers it. */
    suspend fun probeBootloaderAnswer(session: EnvisionSessionManager): Boolean {
        // Sends nothing when there is no open session.
        val deviceSession = session.getSession(binocularId) ?: return false
        return runCatching {
            // Success means only that exchange returned within 1500 ms; the answer's content is
            // not examined, and any exception, including a timeout, yields false.
            EnvisionSession.exchange(deviceSession.transport, PacketEncoder.buildStatusRequest(), 182, 183, 1500L)
            true
        }.getOrDefault(false)
    }

    suspend fun update(onProgress: (Double) -> Unit) {
        // An unknown install mechanism is rejected before any session or device is touched.
        if (!bootloader.isInstallMechanismKnown) {
            throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
                "the release asks for install mechanism '${bootloader.install}', which this app build does not know",
            )
        }
        val koin = GlobalContext.get()
        val environment = koin.get<BraneLixOverrides>()
        val session = koin.get<EnvisionSessionManager>()
        val deviceSession = session.getSession(binocularId)
        // A missing session is fatal except in mock mode, where progress is simulated and nothing
        // is sent.
        if (deviceSession == null) {
            if (!environment.isMockMode) {
                throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
                    "no open session on the target binocular — the bootloader write needs one to ask its three questions",
                )
            }
            AppLogger.logInfo(
                "[EnvisionUpdate] BOOTLOADER — no session, running in MOCK mode (forceMockMode=true): NOTHING is written",
                LogCategory.AppEnvisionUpdate,
            )
            val steps = 20
            // With mockStmDurationSeconds = 60, each step waits 60 / 20 * 1000 = 3000 ms, and
            // progress goes from 0.05 to 1.0 in 20 steps.
            val stepMs = (environment.state.value.mockStmDurationSeconds / steps * 1000).toLong()
            for (step in 1..steps) {
                delay(stepMs)
                onProgress(step.toDouble() / steps)
            }
            return
        }
        // The image path is resolved relative to the package root given to the constructor.
        val file = File(packageRoot, bootloader.file)
        val name = file.name
        val version = bootloader.version
        val flashAddress = bootloader.flashAddress
        AppLogger.logInfo(
            """
            [EnvisionUpdate] ▶ BOOTLOADER sub-update START
            [EnvisionUpdate] └─ file:    $name
            [EnvisionUpdate] └─ version: $version
            [EnvisionUpdate] └─ address: ${flashAddress ?: "manifest says nothing"}
            """.trimIndent(),
            LogCategory.AppEnvisionUpdate,
        )
        val view = koin.get<DevicesStateStore>()
        // A missing peripheral slot fails the update before the battery read or migration step.
        val peripheral = UuidSlotLookup.findSlotByUuid(view, koin.get<BraneLixOverrides>())
            ?: throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
                "binocular peripheral unavailable for the bootloader write",
            )
        // Uses the cached battery level first; if none is cached, it reads it with a 3000 ms
        // timeout, and the value may still be null when passed on.
        var batteryLevel = view.bluetoothController.getDeviceStates().firstOrNull { it.deviceUuid == binocularId }?.batteryLevel
        if (batteryLevel == null) {
            AppLogger.logInfo(
                "[EnvisionUpdate] BOOTLOADER — battery level unknown, reading it on demand before the gate",
                LogCategory.AppEnvisionUpdate,
            )
            batteryLevel = koin.get<UniBluetoothClient>().readBatteryLevel(binocularId, 3000L)
            AppLogger.logInfo(
                "[EnvisionUpdate] BOOTLOADER — on-demand battery read: " +
                    (batteryLevel?.let { "$it%" } ?: "still unknown"),
                LogCategory.AppEnvisionUpdate,
            )
        }
        try {
            // Migration errors are logged with their untouched and retryable flags, then rethrown
            // as StmUpdateFailed carrying the same message.
            FirmwareMigrator(deviceSession).runMigration(batteryLevel, bootloader.version)
        } catch (error: RalbeNiaMigrationError) {
            AppLogger.logError(
                "[EnvisionUpdate] BOOTLOADER sub-update — ${error.message} (nothing written: ${error.isDeviceUntouched()}, redo: ${error.isRetryable()})",
                LogCategory.AppEnvisionUpdate,
            )
            throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(error.message ?: error.toString())
        }
        // The controller is cast to BluetoothStore, and write progress is forwarded unchanged to
        // onProgress.
        val updater = StmFirmwareUpdater(peripheral, view.bluetoothController as BluetoothStore) { progress -> onProgress(progress) }
        try {
            updater.migrateFirmware(file)
        } catch (error: Exception) {
            AppLogger.logError(
                "[EnvisionUpdate] BOOTLOADER sub-update FAILED (${error.message}) — the write is idempotent, running it again is the fix",
                LogCategory.AppEnvisionUpdate,
            )
            throw RalbeNiaFirmwareUpdateError.StmUpdateFailed(
                RalbeNiaMigrationError.WriteFailed(error.message ?: error.toString()).message
                    ?: "the bootloader write failed",
            )
        }
        // The new bootloader invalidates what the session knew about the previous firmware.
        val reason = "bootloader ${bootloader.version} written to sector 0"
        // Clearing happens before the wait, so nothing read during the reboot sees the old
        // firmware's capabilities, info or status; capabilities become an empty set rather than
        // null.
        deviceSession.capabilities.value = emptySet()
        deviceSession.mcuInfo = null
        deviceSession.bootInfo = null
        deviceSession.updateMeta = null
        deviceSession.statusFlow.value = null
        deviceSession.hardwareInfoFlow.value = null
        AppLogger.logInfo(
            "[EnvisionSession] ${deviceSession.deviceName} — everything learned about the previous firmware DISCARDED ($reason). The A/B proof is kept: a migration only ever adds a bootloader.",
            LogCategory.EnvisionSession,
        )
        // The wait is the last step: update returns only once the unit answers 182, or it throws
        // from the second window.
        awaitBootloaderUpdateFamily(session, koin.get<DevicesStateStore>(), environment)
        AppLogger.logInfo(
            "[EnvisionUpdate] ✓ BOOTLOADER sub-update DONE — the unit is A/B and serving the update family; the next step streams into it",
            LogCategory.AppEnvisionUpdate,
        )
    }
}
