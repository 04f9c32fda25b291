/*
 * Keeps one DeviceSession per connected Envision peripheral, creating it when the Bluetooth
 * listener reports an ENVISION-family connection and tearing it down on disconnect. Raw notify
 * frames pass through an unbounded channel to a single consumer that feeds the shared PFRouter,
 * while pointing and status characteristic values are decoded straight into the EnvisionSession
 * store. Once a session opens, a launched sequence reads firmware version, protocol info and
 * serial, classifies the unit, publishes an update route and reports inventory, unless a firmware
 * update owns the device; in that case resumePassiveSession runs the sequence later. A Mutex
 * guards session inserts and removals together with the pending notify acks and
 * unsolicited-command sets, and several diagnostic routines drive exchanges on the first open
 * session.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.ConnectionState
import app.bluetooth.gatt.DeviceState
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUnitInventory
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateRoute
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateSituation
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateStep
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFRouter
import device.UniDevice
import app.envision.session.BootStateKind
import app.envision.session.DeviceSession
import app.envision.session.EnvisionSession
import app.envision.session.PointingProbeLogger
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmwareupdate.EnvisionUpdateController
import app.envision.fsprobe.RestrictedCodes
import app2.CommandNames
import app.envision.session.AppVersionLayout
import app.envision.session.BootLoopState
import app.envision.session.BootloaderLayout
import app.envision.session.FlatLayout
import app.envision.session.NoAnswerVerdict
import app.envision.session.WaitingForFirmwareVerdict
import app.helpers.sanitizeName
import org.koin.core.context.GlobalContext
import profile.DeviceFamily
import profile.DeviceProfile.Companion.ENVISION as GattProfile
import app.helpers.AppHelpers
import listener.BluetoothListener as BluetoothEventListener
import logging.logDebug
import logging.logInfo
import logging.logWarning
import app.envision.stream.BraneLixOverrides
import app.envision.stream.FirmwareComponent
import app.playlist.PlaylistState
import device.protocol.Command
import device.protocol.FirmwareVersion
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.uuid.toKotlinUuid

/**
 * Receives Bluetooth callbacks as a listener, pushes decoded samples and per-device flows into
 * store, and purges the device's entries from registry when its session closes.
 */
class EnvisionSessionManager(val store: EnvisionSession, val registry: PlaylistState) : BluetoothEventListener {

    /**
     * Must be assigned before a connection is reported: openSession returns without creating
     * anything while it is null, and onCccdState and runWriteCollisionTest find peripherals
     * through it.
     */
    var scanner: BluetoothStore? = null

    /**
     * SupervisorJob keeps a failing probe coroutine from cancelling the frame consumer, the
     * knownPoints mirror or other devices' sessions.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Shared by every session: openSession hands it to each DeviceSession, the frame consumer
     * feeds received bytes into it, and closeSession disconnects the device on it.
     */
    private val link = PFRouter()

    /**
     * Serialises session inserts and removals with pendingAcks and unsolicitedCommands, which are
     * plain mutable maps; plain reads of sessions.value elsewhere do not take it.
     */
    private val lock = Mutex()

    private val connectionState = MutableStateFlow<Set<UUID>>(emptySet())

    /**
     * Replaced as a whole immutable map on each open or close, so collectors see every change;
     * probe steps compare their session against it with !== to detect that it was closed or
     * replaced while they suspended.
     */
    private val sessions = MutableStateFlow<Map<UUID, DeviceSession>>(emptyMap())

    val sessionsFlow: StateFlow<Map<UUID, DeviceSession>> = sessions.asStateFlow()

    /** The device's session, keyed by its BLE id as EnvisionUpdateController.inventoryOf reads it. */
    fun sessionFor(device: UniDevice): DeviceSession? = device.lastSeen?.let { sessions.value[UUID.fromString(it.toString())] }

    /**
     * At most one deferred per device for the notify-subscription result, created either by a
     * waiter in awaitNotifyChannel or pre-completed by signalNotifyReady, whichever runs first;
     * closeSession completes a leftover one with false.
     */
    private val pendingAcks = mutableMapOf<UUID, kotlinx.coroutines.CompletableDeferred<Boolean>>()

    /**
     * Commands already logged as unsolicited for each device, so recordUnsolicited writes one line
     * per command per connection; the entry goes away on close and on stale-session drop.
     */
    private val unsolicitedCommands = mutableMapOf<UUID, MutableSet<UShort>>()

    /**
     * Unlimited capacity means onDataReceived's trySend never fails for lack of room, and the
     * single consumer keeps each device's frames in arrival order.
     */
    private val frames = Channel<Pair<UUID, ByteArray>>(Channel.UNLIMITED)

    /**
     * Count of raw notify frames per device; runChannelWatchdog reads it to show how many frames
     * arrived between two reads.
     */
    private val notifyCounts = java.util.concurrent.ConcurrentHashMap<UUID, Long>()

    /**
     * Count of characteristic values per device, including ones that later fail to decode; read by
     * runChannelWatchdog alongside notifyCounts.
     */
    private val telemetryCounts = java.util.concurrent.ConcurrentHashMap<UUID, Long>()

    init {
        connectionState.asStateFlow()

        // Lets the store turn a device id into the session's name; yields null for ids with no
        // open session.
        store.nameResolver = { id -> sessions.value[id]?.deviceName }

        scope.launch {
            for ((createSession, payload) in frames) {
                // Frames for an id with no session are dropped, so bytes arriving before
                // openSession inserts the session, or after closeSession removes it, never reach
                // the router.
                val session = sessions.value[createSession] ?: continue

                link.onReceived(session.peripheralId, payload)
            }
        }

        scope.launch {
            // Mirrors the open session ids into the store on every change of the map, including
            // the initial empty one.
            sessions.collect { map ->
                store.knownPoints.value = map.keys
            }
        }

        AppLogger.logInfo("[EnvisionSession] session store ready", LogCategory.EnvisionSession)
    }

    /**
     * Takes major, minor and patch from bits 23-16, 15-8 and 7-0 and ignores the top byte; for
     * example raw 0x00010402 gives "1.4.2".
     */
    private fun formatVersion(raw: UInt): String {
        val major = (raw shr 16) and 0xFFu
        val minor = (raw shr 8) and 0xFFu
        val patch = raw and 0xFFu

        return "$major.$minor.$patch"
    }

    /**
     * Disconnects the link first, then clears every per-device entry in store and registry,
     * cancels the probe job and finally removes the session under the lock; the second argument
     * only appears in the closing log line, such as "disconnected" from onPeripheralDisconnected.
     */
    suspend fun closeSession(createSession: UUID, timeoutMillis: String) {
        link.disconnect(createSession)

        (store.pointingFlows[createSession])?.value = null
        (store.statusFlows[createSession])?.value = null
        store.lastEmitTimes.remove(createSession)
        store.lastSeenTimes.remove(createSession)
        store.loggedPointing.remove(createSession)
        store.loggedStatus.remove(createSession)
        (store.modeFlows[createSession])?.value = null
        store.modeSince.remove(createSession)
        store.modeMisses.remove(createSession)
        PointingProbeLogger.loggedDevices.remove(createSession)
        store.fallbackNameResolver?.invoke(createSession)

        registry.mutableState.update { state -> state.minus(createSession) }
        synchronized(registry.lastFlags) { registry.lastFlags.remove(createSession) }
        registry.mutableStatus.update { state -> state - createSession }
        registry.mutableEnabledIds.update { state -> state - createSession }
        // Cancelling connectionJob also cancels the inner probe activity through the completion
        // handler attached in openSession.
        sessions.value[createSession]?.connectionJob?.cancel()

        // ip is the removed session, or null when none was open; the also-block returns the
        // session even though it has just been taken out of the map.
        val ip = lock.withLock {
            // Completing with false wakes any awaitNotifyChannel waiter with a failure right away
            // instead of leaving it to its timeout.
            pendingAcks.remove(createSession)?.complete(false)
            unsolicitedCommands.remove(createSession)

            sessions.value[createSession]?.also { sessions.value = sessions.value - createSession }
        }

        if (ip != null) {
            // A session that never became alive gets its aliveSignal completed with false, so
            // pingSession waiters return false at once.
            if (!ip.isAlive) {
                ip.aliveSignal.complete(false)
            }
            AppLogger.logInfo("[EnvisionSession] session CLOSED for ${ip.deviceName} ($timeoutMillis)", LogCategory.EnvisionSession)
        }
    }

    /**
     * Removes the session and its unsolicited set under the lock but leaves store, registry and
     * pending acks untouched; inside the lambda, sessions still names the property because the
     * local of that name is not yet in scope.
     */
    private suspend fun dropStaleSession(createSession: UUID) {
        val sessions = lock.withLock {
            unsolicitedCommands.remove(createSession)

            sessions.value[createSession]?.also { sessions.value = sessions.value - createSession }
        }

        if (sessions != null) {
            AppLogger.logInfo("[EnvisionSession] dropped a session left over by the previous link to ${sessions.deviceName}", LogCategory.EnvisionSession)
        }
    }

    /**
     * Publishes the envision_identified analytics event only for the session still current for its
     * id and only once hardwareInfo is set; optional fields are added only when known, and the log
     * line lists the keys sorted alphabetically.
     */
    fun reportFleetInventory(createSession: DeviceSession) {
        if (sessions.value[createSession.peripheralId] !== createSession) {
            return
        }

        if (createSession.hardwareInfo.value == null) {
            return
        }

        val inventory = RalbeNiaUnitInventory.make(createSession)

        val params = buildMap<String, Any> {
            put("unit_state", inventory.state?.kindName() ?: "unknown")
            put("version_source", inventory.versionSource)
            put("envision_id", createSession.deviceName.sanitizeName())
            createSession.serial?.let { put("envision_sn", it) }

            inventory.cm7Version?.let { put("fw_stm32", it) }
            inventory.nrfVersion?.let { put("fw_nrf", it) }
            inventory.bootloaderVersion?.let { put("fw_bootloader", it) }
            inventory.cm4Version?.let { put("fw_cm4", it) }

            // fs_generation is sent only for schema 2 or later: schema 1 adds nothing, while
            // schema 2 with no generation known adds an empty string.
            inventory.versionExtSchema?.takeIf { it >= 2 }?.let { put("fs_generation", inventory.fsGeneration ?: "") }
            createSession.protocolVersion?.let { put("protocol_version", it.toInt()) }
        }

        AppHelpers.logEvent("envision_identified", params)
        AppLogger.logInfo("[EnvisionSession] ${createSession.deviceName} — fleet inventory reported: ${params.entries.sortedBy { it.key }.joinToString(" ") { entry -> "${entry.key}=${entry.value}" }}", LogCategory.EnvisionSession)
    }

    /**
     * Does nothing without a scanner; the name falls back to the device UUID string when the
     * peripheral has none.
     */
    private suspend fun openSession(state: DeviceState) {
        val scanner = this.scanner ?: return
        val deviceName = state.deviceName ?: state.deviceUuid.toString()

        // Check and insert happen under one lock hold, so two connect callbacks for the same id
        // still create a single session; both paths still signal a successful notify subscription.
        val created = lock.withLock {
            if (sessions.value[state.deviceUuid] != null) {
                signalNotifyReady(state.deviceUuid, true)
                return@withLock null
            }

            val session = DeviceSession(state.deviceUuid, deviceName, link, scanner)
            sessions.value = sessions.value + (state.deviceUuid to session)
            signalNotifyReady(state.deviceUuid, true)

            session
        } ?: return
        // Only reached for a newly created session, so a repeated connect callback does not clear
        // the buffer of a session already in use.
        scanner.clearReadBuffer(created.peripheralId)

        AppLogger.logInfo("[EnvisionSession] session OPEN for ${created.deviceName} — the binocular can be questioned", LogCategory.EnvisionSession)

        // The session counts as updating only when the update controller's active device is this
        // peripheral and debugUsbOverride is true; a missing Koin context or controller gives
        // false, and any exception is logged and also gives false.
        val updating = try {
            val koin = GlobalContext.getOrNull()

            val controller = koin?.getOrNull<EnvisionUpdateController>()

            if (controller == null) {
                false
            } else {
                controller.activeDeviceState.value?.let { tag -> UUID.fromString(tag.toString()) } == created.peripheralId && controller.debugUsbOverride.value
            }
        } catch (e: Throwable) {
            AppLogger.logWarning("[EnvisionSession] could not read the update state (${e.message}) — probing anyway", LogCategory.EnvisionSession)
            false
        }

        if (updating) {
            // a running firmware update owns the link: nothing is sent until resumePassiveSession
            AppLogger.logInfo("[EnvisionSession] ${created.deviceName} — firmware update in progress on this device → session opened in passive mode, no probing", LogCategory.EnvisionSession)
            // ready = true is the passive marker that resumePassiveSession checks and clears
            // before it starts probing.
            created.ready = true
            AppLogger.logInfo("[EnvisionSession] ${created.deviceName} — session is PASSIVE (a firmware update owns the wire): nothing will be asked until it is re-armed", LogCategory.EnvisionSession)
            return
        }

        // Steps run one after another: reportFleetInventory comes after classification and returns
        // early while hardwareInfo is still null, and the distance unit is applied last through a
        // UniDevice rebuilt from the session's name and id.
        val activity = scope.launch {
            readFirmwareVersion(created)
            readProtocolInfo(created)
            readSerialNumber(created)
            classifyAndRoute(created)
            reportFleetInventory(created)
            // The app's distance unit goes to the binoculars as their session opens.
            com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession.applyDistanceUnit(UniDevice(name = created.deviceName, lastSeen = created.peripheralId.toKotlinUuid()))
        }
        // connectionJob wraps the activity so closeSession can cancel it; the completion handler
        // cancels the activity whenever the wrapper ends, including by cancellation.
        created.connectionJob = scope.launch {
            activity.join()
        }.also { job -> job.invokeOnCompletion { activity.cancel() } }
    }

    /**
     * Exchanges command 54, expecting 55 within 3000 ms, and needs at least six payload bytes, of
     * which the first six build the FirmwareVersion and any extra are ignored; every failure other
     * than cancellation is swallowed, while cancellation is rethrown so closing the session stops
     * the sequence.
     */
    private suspend fun readFirmwareVersion(session: DeviceSession) {
        try {
            val response = session.transport.exchange(PacketEncoder.buildFirmwareVersionRequest(), 54u, 55u, 3000L)
            val bytes = response.payload
            if (bytes.size < 6) {
                throw PFDecodingException("FW_VERSION_RESP too short: ${bytes.size} bytes (expected 6)")
            }

            session.recordMcuInfo(FirmwareVersion(bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5]))

            return
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // no usable answer: the firmware version stays unknown
        }
    }

    /**
     * Skips a session that was replaced, is not alive or already has a serial, and checks identity
     * again after the read because the session may have closed while it suspended; failures are
     * only logged.
     */
    private suspend fun readSerialNumber(session: DeviceSession) {
        if (sessions.value[session.peripheralId] !== session || !session.isAlive || session.serial != null) {
            return
        }

        try {
            val serial = SerialNumberReader.readSerialNumber(session)
            if (sessions.value[session.peripheralId] !== session) {
                return
            }

            session.recordSerial(serial)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.logInfo("[EnvisionSession] ${session.deviceName} — no serial number (${e.message}); analytics fall back to the BLE-name identity", LogCategory.EnvisionSession)
        }
    }

    /**
     * Exchanges 152 expecting 153 within 2000 ms; a refusal also marks the command unsupported on
     * the session, and every failure path reports a no-handshake answer with its reason, while
     * cancellation is rethrown.
     */
    private suspend fun readProtocolInfo(session: DeviceSession) {
        try {
            val response = session.transport.exchange(PacketEncoder.buildPacket(Command.GET_PROTOCOL_INFO, ByteArray(0)), 152u, 153u, 2000L)

            val bytes = response.payload
            if (bytes.size < 2) {
                throw PFDecodingException("PROTOCOL_INFO_RESP too short: ${bytes.size} bytes (expected 2)")
            }

            // little-endian 16-bit version
            session.onProtocolVersion((((bytes[1].toInt() and 0xFF) shl 8) or (bytes[0].toInt() and 0xFF)).toUShort())
        } catch (refused: RalbeNiaQueryError.Unsupported) {
            session.markCommandUnsupported(refused.command)
            session.onNoHandshakeAnswer("firmware refused 152")
        } catch (e: RalbeNiaQueryError) {
            session.onNoHandshakeAnswer(e.message ?: "no answer")
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            session.onNoHandshakeAnswer("malformed answer: ${e.message}")
        }
    }

    /**
     * Waits up to timeoutMs for the session's aliveSignal; an unknown id, a timeout and a signal
     * completed with false all return false, and the elapsed time in ms is only logged.
     */
    suspend fun pingSession(createSession: UUID, timeoutMs: Long): Boolean {
        val session = sessions.value[createSession]

        val startTime = System.nanoTime()
        val timer = withTimeoutOrNull(timeoutMs) {
            session?.aliveSignal?.await()
        } ?: false

        val elapsedTime = (System.nanoTime() - startTime) / 1000000L

        if (timer) {
            AppLogger.logInfo("[EnvisionSession] $createSession came back after ${elapsedTime}ms", LogCategory.EnvisionSession)
        } else {
            AppLogger.logWarning("[EnvisionSession] $createSession did not come back within ${timeoutMs}ms", LogCategory.EnvisionSession)
        }

        return timer
    }

    /**
     * Does nothing for a replaced session; a stage forced through the debug overrides is handed to
     * the classifier in place of the real state.
     */
    private suspend fun classifyAndRoute(session: DeviceSession) {
        if (sessions.value[session.peripheralId] !== session) {
            return
        }

        // a stage forced from the debug overrides maps to a verdict in declaration order
        val forced: BootStateKind? = debugOverrides()?.state?.value?.forcedUnitState?.let { stage ->
            when (stage.ordinal) {
                0 -> AppVersionLayout
                1 -> WaitingForFirmwareVerdict
                // The forced boot-loop verdict carries 7 watchdog boots, so its route text reads
                // wdg_boots=7.
                2 -> BootLoopState(7)
                3 -> BootloaderLayout
                4 -> FlatLayout
                5 -> NoAnswerVerdict
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Classification suspends, so identity is checked again afterwards; a null verdict or a
        // replaced session ends here with neither hardware info nor route published.
        val verdict = EnvisionSessionClassifier.classify(session, forced, store)
        if (verdict == null || sessions.value[session.peripheralId] !== session) {
            return
        }

        session.hardwareInfoFlow.value = verdict

        AppLogger.logInfo("[EnvisionSession] ${session.deviceName} — VERDICT: ${verdict.state.label} — proven by: ${verdict.evidence}", LogCategory.EnvisionSession)

        // Looks for the first advertised capability whose code is in the restricted set.
        val restricted = session.capabilitiesFlow.value.firstOrNull { command -> CommandNames(command.toShort()) in RestrictedCodes.restrictedCodes }
        val state = verdict.state
        // A restricted capability takes precedence over every verdict, including a no-answer one,
        // and yields migration followed by streaming.
        val route = if (restricted != null) {
            RalbeNiaUpdateRoute(listOf(RalbeNiaUpdateStep.BootloaderMigration, RalbeNiaUpdateStep.Streaming), RalbeNiaUpdateSituation.MigrationNeededFirst, "the firmware refused command $restricted (154): no bootloader serves the update family, streaming would go nowhere")
        } else {
            when (state) {
                AppVersionLayout -> RalbeNiaUpdateRoute(listOf(RalbeNiaUpdateStep.Streaming), RalbeNiaUpdateSituation.Nominal, verdict.evidence)
                WaitingForFirmwareVerdict -> RalbeNiaUpdateRoute(listOf(RalbeNiaUpdateStep.Streaming), RalbeNiaUpdateSituation.WaitingForFirmwareIsNormal, verdict.evidence)
                is BootLoopState -> {
                    val wdgBoots = state.wdgBoots

                    RalbeNiaUpdateRoute(listOf(RalbeNiaUpdateStep.Streaming), RalbeNiaUpdateSituation.PowerCycleUsbUnpluggedThenReinstall, "watchdog boot loop (wdg_boots=$wdgBoots): guide a power cycle first, then a streamed reinstall — ${verdict.evidence}")
                }
                BootloaderLayout, FlatLayout -> RalbeNiaUpdateRoute(listOf(RalbeNiaUpdateStep.BootloaderMigration, RalbeNiaUpdateStep.Streaming), RalbeNiaUpdateSituation.MigrationNeededFirst, verdict.evidence)
                // An unreachable unit gets an empty step list, so no update step is planned for
                // it.
                NoAnswerVerdict -> RalbeNiaUpdateRoute(emptyList(), RalbeNiaUpdateSituation.UnreachableDoNotAct, verdict.evidence)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        session.statusFlow.value = route

        AppLogger.logInfo("[EnvisionSession] ${session.deviceName} — UPDATE ROUTE: ${route.label}", LogCategory.EnvisionSession)
    }

    /**
     * Returns true at once when a session already exists; otherwise it waits on the shared
     * deferred, which resolves immediately if signalNotifyReady already stored a completed one,
     * and on timeout it returns false while the deferred stays in the map for a later signal.
     */
    suspend fun awaitNotifyChannel(createSession: UUID, timeoutMs: Long): Boolean {
        getSession(createSession) ?: run {
            val ready = lock.withLock {
                pendingAcks.getOrPut(createSession) { CompletableDeferred() }
            }

            val startTime = System.nanoTime()
            val timer = withTimeoutOrNull(timeoutMs) {
                ready.await()
            } ?: false

            val elapsedTime = (System.nanoTime() - startTime) / 1000000L

            if (timer) {
                AppLogger.logInfo("[EnvisionSession] notify channel ready for $createSession after ${elapsedTime}ms", LogCategory.EnvisionSession)
            } else {
                AppLogger.logWarning("[EnvisionSession] notify channel NOT ready for $createSession after ${elapsedTime}ms — questions asked now would go unanswered", LogCategory.EnvisionSession)
            }

            return timer
        }

        return true
    }

    /**
     * Reacts only to connected ENVISION peripherals, and launches so the suspending lock can be
     * taken from this non-suspending callback.
     */
    override fun onCccdState(deviceId: UUID, success: Boolean) {
        val device = scanner?.connectedPeripherals()?.firstOrNull { ds -> ds.deviceUuid == deviceId }

        if (device != null && device.pendingRequest == DeviceFamily.ENVISION) {
            scope.launch { lock.withLock { signalNotifyReady(deviceId, success) } }
        }
    }

    override fun onStateUpdated(state: ConnectionState) {

    }

    override fun onPeripheralConnected(device: DeviceState) {
        if (device.pendingRequest == DeviceFamily.ENVISION) {
            scope.launch { openSession(device) }
        }
    }

    /**
     * Empty values are ignored; every other value is counted before decoding, and values on
     * characteristics other than pointing and status are counted but otherwise ignored.
     */
    override fun onCharacteristicValue(id: UUID, characteristic: UUID, data: ByteArray) {
        if (data.isEmpty()) {
            return
        }

        telemetryCounts.merge(id, 1L, Long::plus)
        val profile = GattProfile
        val store = store

        // samples that fail to decode are dropped
        when (characteristic) {
            profile.pointingCharacteristic -> {
                val pointing = try {
                    PacketDecoder.decodePointing(data)
                } catch (e: Exception) {
                    return
                }
                store.onPointingSample(pointing, id)
            }
            profile.statusCharacteristic -> {
                val status = try {
                    PacketDecoder.decodeStatus(data)
                } catch (e: Exception) {
                    return
                }
                store.onStatus(status, id)
            }
        }
    }

    override fun onPeripheralDisconnected(device: DeviceState) {
        if (device.pendingRequest == DeviceFamily.ENVISION) {
            // Closing runs on the scope because closeSession suspends on the lock.
            scope.launch { closeSession(device.deviceUuid, "disconnected") }
        }
    }

    override fun onStringValue(id: UUID, data: String) {}

    override fun onPeripheralsUpdated(devices: List<DeviceState>) {}

    /**
     * Counts the frame and queues it without blocking the callback; decoding happens later in the
     * single frame consumer.
     */
    override fun onDataReceived(id: UUID, data: ByteArray) {
        notifyCounts.merge(id, 1L, Long::plus)
        frames.trySend(id to data)
    }

    /**
     * Skips command 182 when this connection already learned it is unsupported; otherwise it
     * exchanges 182 expecting 183 within 3000 ms and only logs the decoded update status, with
     * each slot's firmware word also shown through formatVersion.
     */
    private suspend fun queryUpdateState(session: DeviceSession) {
        if (!session.supportsCommand(182u)) {
            AppLogger.logInfo("[EnvisionSession] 182 → already REFUSED (154) on this connection — not re-sent", LogCategory.EnvisionSession)
            return
        }

        val response = try {
            session.transport.exchange(PacketEncoder.buildStatusRequest(), 182u, 183u, 3000L)
        } catch (refused: RalbeNiaQueryError.Unsupported) {
            AppLogger.logInfo("[EnvisionSession] 182 → REFUSED (154): no bootloader serves the update family here", LogCategory.EnvisionSession)
            return
        } catch (e: Exception) {
            AppLogger.logWarning("[EnvisionSession] 182 → ${e.message}", LogCategory.EnvisionSession)
            return
        }

        try {
            val status = PacketDecoder.decodeUpdateStatusResponse(response.payload)
            val versions = status.slotValid

            val fw = status.slotFw

            AppLogger.logInfo("[EnvisionSession] 182 → payload ${response.payload.size}B · magic=0x${status.magic.toString(16)} format=${status.formatVersion} sequence=${status.sequence}", LogCategory.EnvisionSession)

            AppLogger.logInfo("[EnvisionSession] 182 → state=${status.state()?.name ?: "unknown(${status.stateRaw})"} goodSlot=${status.goodSlot} rollbackSlot=${status.rollbackSlot} trialBoots=${status.trialBoots} wdgBoots=${status.wdgBoots} lastResult=${status.lastResult()?.name ?: "unknown(${status.lastResultRaw})"}", LogCategory.EnvisionSession)

            AppLogger.logInfo("[EnvisionSession] 182 → slotValid=(${versions.first},${versions.second}) slotFw=(${fw.first},${fw.second}) → decoded (${formatVersion(fw.first)},${formatVersion(fw.second)}) — compare with the cm7/cm4 above", LogCategory.EnvisionSession)
        } catch (refused: RalbeNiaQueryError.Unsupported) {
            AppLogger.logInfo("[EnvisionSession] 182 → REFUSED (154): no bootloader serves the update family here", LogCategory.EnvisionSession)
        } catch (e: Exception) {
            AppLogger.logWarning("[EnvisionSession] 182 → ${e.message}", LogCategory.EnvisionSession)
        }
    }

    /**
     * Same pattern for 192 expecting 193 within 3000 ms; a responder value of 1 is labelled
     * BOOTLOADER and any other value application, and nothing is stored on the session.
     */
    private suspend fun queryVersionExt(session: DeviceSession) {
        if (!session.supportsCommand(192u)) {
            AppLogger.logInfo("[EnvisionSession] 192 → already REFUSED (154) on this connection — not re-sent", LogCategory.EnvisionSession)
            return
        }

        val response = try {
            session.transport.exchange(PacketEncoder.buildPacket(Command.GET_VERSION_EXT, ByteArray(0)), 192u, 193u, 3000L)
        } catch (refused: RalbeNiaQueryError.Unsupported) {
            AppLogger.logInfo("[EnvisionSession] 192 → REFUSED (154): no update family on this firmware — expected below 1.4", LogCategory.EnvisionSession)
            return
        } catch (e: Exception) {
            AppLogger.logWarning("[EnvisionSession] 192 → ${e.message}", LogCategory.EnvisionSession)
            return
        }

        try {
            val info = PacketDecoder.decodeVersionExtResponse(response.payload)
            val role = info.responder
            AppLogger.logInfo("[EnvisionSession] 192 → schema=${info.schema} responder=$role (${if (role == 1.toUByte()) "BOOTLOADER" else "application"}) bootloader=${info.bootloaderVersion} cm7=${info.cm7Version} cm4=${info.cm4Version} nrf=${info.nrfVersion}", LogCategory.EnvisionSession)
        } catch (refused: RalbeNiaQueryError.Unsupported) {
            AppLogger.logInfo("[EnvisionSession] 192 → REFUSED (154): no update family on this firmware — expected below 1.4", LogCategory.EnvisionSession)
        } catch (e: Exception) {
            AppLogger.logWarning("[EnvisionSession] 192 → ${e.message}", LogCategory.EnvisionSession)
        }
    }

    /**
     * Set.add returns false for a command already seen on this device, so only the first
     * occurrence is logged, with that first frame's length.
     */
    suspend fun recordUnsolicited(deviceId: UUID, command: UShort, frameLength: Int) {
        val isNew = lock.withLock {
            unsolicitedCommands.getOrPut(deviceId) { mutableSetOf() }.add(command)
        }

        if (!isNew) {
            return
        }

        AppLogger.logDebug("[EnvisionSession] unsolicited CMD $command ignored (first was ${frameLength}B) — no further line for this command", LogCategory.EnvisionSession)
    }

    /**
     * Clearing ready first means a second call finds the session no longer passive and launches
     * nothing; the relaunched sequence matches openSession's except that it does not apply the
     * distance unit.
     */
    fun resumePassiveSession(deviceId: UUID) {
        val session = sessions.value[deviceId]

        if (session != null && session.ready) {
            session.ready = false
            AppLogger.logInfo("[EnvisionSession] ${session.deviceName} — the wire is free again: probing and classifying the session that was opened passive", LogCategory.EnvisionSession)
            session.connectionJob = scope.launch {
                readFirmwareVersion(session)
                readProtocolInfo(session)
                readSerialNumber(session)
                classifyAndRoute(session)
                reportFleetInventory(session)
            }
        }
    }

    /**
     * Works on a snapshot of the open sessions and queries each one in turn, 192 before 182,
     * without any lock.
     */
    suspend fun inspectUpdateStates() {
        val live = sessions.value.values
        if (live.isEmpty()) {
            AppLogger.logWarning("[EnvisionSession] update-state inspection requested but no session is open", LogCategory.EnvisionSession)
            return
        }

        for (session in live) {
            AppLogger.logInfo("[EnvisionSession] ══════ UPDATE STATE — ${session.deviceName} ══════", LogCategory.EnvisionSession)
            queryVersionExt(session)
            queryUpdateState(session)
        }

        AppLogger.logInfo("[EnvisionSession] ══════ UPDATE STATE DONE ══════", LogCategory.EnvisionSession)
    }

    /**
     * Works on the first open session only; each coroutineScope waits for both of its children, so
     * the three phases never overlap.
     */
    suspend fun runWriteCollisionTest() {
        val session = sessions.value.values.firstOrNull()

        val scanner = scanner

        if (session == null || scanner == null) {
            AppLogger.logWarning("[EnvisionSession] collision test requested but no session is open", LogCategory.EnvisionSession)
            return
        }

        val device = scanner.connectedPeripherals().firstOrNull { ds -> ds.deviceUuid == session.peripheralId } ?: return
        val frame = PacketEncoder.buildFirmwareVersionRequest()
        val opcode: UShort = 54u
        val reply: UShort = 55u

        AppLogger.logInfo("[EnvisionSession] ══════ WRITE COLLISION — ${session.deviceName} ══════", LogCategory.EnvisionSession)

        // phase 1: two exchanges of the same command issued together
        coroutineScope {
            launch { sendCommand(session, frame, opcode, reply, "read54") }
            launch { sendCommand(session, frame, opcode, reply, "read54") }
        }

        // phase 2: an exchange racing a raw write on the same link
        coroutineScope {
            launch { sendCommand(session, frame, opcode, reply, "read54") }
            // Raw write sent on the peripheral directly, outside the session's exchange, racing
            // the exchange launched beside it.
            launch { scanner.write(device, frame) }
        }

        AppLogger.logInfo("[EnvisionSession] phase 3 — flooding unlocked writes for 8000ms, then classifying (expect: classification ABANDONED, no verdict, no route)", LogCategory.EnvisionSession)

        // phase 3: raw writes for 8000ms while the session is classified
        coroutineScope {
            val flood = launch {
                // 8_000_000_000 ns is 8 s; the loop writes back to back until the deadline passes.
                val deadline = System.nanoTime() + 8_000_000_000L
                while (System.nanoTime() < deadline) {
                    scanner.write(device, frame)
                }
            }
            classifyAndRoute(session)
            flood.join()
        }

        AppLogger.logInfo("[EnvisionSession] ── restoring a real verdict ──", LogCategory.EnvisionSession)
        // A final classification with no flood running republishes a verdict and route.
        classifyAndRoute(session)
        AppLogger.logInfo("[EnvisionSession] ══════ WRITE COLLISION DONE ══════", LogCategory.EnvisionSession)
    }

    /**
     * Forces each FirmwareComponent stage in turn, classifies and waits 400 ms; the finally block
     * clears the forced stage even when a classification throws or the call is cancelled, and one
     * last unforced classification follows, so N stages give N+1 classifications.
     */
    suspend fun runStateMatrix() {
        val session = sessions.value.values.firstOrNull()

        if (session == null) {
            AppLogger.logWarning("[EnvisionSession] state matrix requested but no session is open — connect a binocular first", LogCategory.EnvisionSession)
            return
        }

        val overrides = debugOverrides()

        if (overrides == null) {
            AppLogger.logWarning("[EnvisionSession] state matrix requested but the debug overrides are unavailable", LogCategory.EnvisionSession)
            return
        }

        AppLogger.logInfo("[EnvisionSession] ══════ STATE MATRIX — ${session.deviceName} ══════", LogCategory.EnvisionSession)

        try {
            FirmwareComponent.entries.forEach { stage ->
                overrides.setStage(stage)

                AppLogger.logInfo("[EnvisionSession] ── forcing ${stage.label} ──", LogCategory.EnvisionSession)

                classifyAndRoute(session)

                delay(400L)
            }
        } finally {
            overrides.setStage(null)
        }

        AppLogger.logInfo("[EnvisionSession] ── restoring the real classifier ──", LogCategory.EnvisionSession)
        classifyAndRoute(session)
        AppLogger.logInfo("[EnvisionSession] ══════ STATE MATRIX DONE ══════", LogCategory.EnvisionSession)
    }

    /**
     * Reads command 54 every 5 s for up to 6 minutes (360_000_000_000 ns); each pass takes the
     * read time plus 5 s, so instant reads give about 72 passes and 3000 ms timeouts about 45.
     */
    private suspend fun runChannelWatchdog() {
        val session = sessions.value.values.firstOrNull()

        if (session == null) {
            AppLogger.logWarning("[EnvisionSession] channel watchdog requested but no session is open", LogCategory.EnvisionSession)
            return
        }

        val frame = PacketEncoder.buildFirmwareVersionRequest()
        val read54: UShort = 54u
        val resp55: UShort = 55u

        val started = System.nanoTime()
        AppLogger.logInfo("[EnvisionSession] ══════ CHANNEL WATCHDOG — ${session.deviceName} — one read every 5s for 6min ══════", LogCategory.EnvisionSession)

        var notifyAt = notifyCounts[session.peripheralId] ?: 0L
        var telemetryAt = telemetryCounts[session.peripheralId] ?: 0L

        // one read every 5s until 6 minutes have passed
        while (System.nanoTime() - started < 360_000_000_000L) {
            val elapsed = (System.nanoTime() - started) / 1_000_000_000L
            val outcome = sendCommand(session, frame, read54, resp55, "read54")

            val notifyNow = notifyCounts[session.peripheralId] ?: 0L
            val telemetryNow = telemetryCounts[session.peripheralId] ?: 0L

            // Deltas are measured against the counts taken on the previous pass, so each line
            // shows the frames that arrived since the last read.
            AppLogger.logInfo("[EnvisionSession] watchdog t+${elapsed}s · $outcome · notify frames +${notifyNow - notifyAt} (total $notifyNow) · telemetry +${telemetryNow - telemetryAt} (total $telemetryNow)", LogCategory.EnvisionSession)

            // Stops early once the session is closed or replaced.
            if (sessions.value[session.peripheralId] !== session) {
                AppLogger.logInfo("[EnvisionSession] watchdog stopped — the session closed", LogCategory.EnvisionSession)
                return
            }

            delay(5000L)

            notifyAt = notifyNow
            telemetryAt = telemetryNow
        }

        AppLogger.logInfo("[EnvisionSession] ══════ CHANNEL WATCHDOG DONE ══════", LogCategory.EnvisionSession)
    }

    /**
     * Times one exchange: read54 and opcode are passed to exchange as its second and third
     * arguments with a 3000 ms timeout, and the result reads like "read54=OK in 120ms", with any
     * failure reduced to its exception's simple class name.
     */
    private suspend fun sendCommand(session: DeviceSession, request: ByteArray, read54: UShort, opcode: UShort, send: String): String {
        val startedAt = System.nanoTime()

        val outcome = try {
            session.transport.exchange(request, read54, opcode, 3000L)
            "OK"
        } catch (e: RalbeNiaQueryError) {
            e.javaClass.simpleName
        } catch (e: Exception) {
            e.javaClass.simpleName
        }

        val elapsed = (System.nanoTime() - startedAt) / 1_000_000L

        return "$send=$outcome in ${elapsed}ms"
    }

    fun getSession(peripheralID: UUID): DeviceSession? = sessions.value[peripheralID]

    /**
     * Converts the device's lastSeen id to a java.util.UUID through its string form; no lastSeen
     * gives null.
     */
    fun findSession(device: UniDevice): DeviceSession? {
        val uuid = device.lastSeen
            ?.let { id -> UUID.fromString(id.toString()) }

        return uuid?.let { getSession(it) }
    }

    /**
     * Callers hold the lock: a pending deferred left by a waiter is completed with success, and
     * when there is none or it was already completed, a new pre-completed deferred replaces it so
     * a later awaitNotifyChannel resolves at once.
     */
    private fun signalNotifyReady(deviceId: UUID, success: Boolean) =
        pendingAcks[deviceId]?.takeIf { !it.isCompleted }?.complete(success) ?: run {
            pendingAcks[deviceId] = kotlinx.coroutines.CompletableDeferred(success)
        }

    /**
     * Null when Koin has not started, nothing is bound, or the lookup throws.
     */
    private fun debugOverrides(): BraneLixOverrides? = runCatching {
        GlobalContext.getOrNull()?.getOrNull<BraneLixOverrides>()
    }.getOrNull()
}
