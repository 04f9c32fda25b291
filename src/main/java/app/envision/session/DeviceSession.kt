package app.envision.session

import app.bluetooth.gatt.BluetoothStore
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionTransport
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFRouter
import app.filelog.AppLogger
import app.filelog.LogCategory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.logging.MapHelpers
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaUpdateRoute
import device.protocol.FirmwareVersion
import device.protocol.UpdateMeta
import device.protocol.VersionExt
import java.util.UUID

/**
 * What one connected telescope has told us over the current connection.
 */
class DeviceSession(
    val peripheralID: UUID,
    val deviceName: String,
    router: PFRouter,
    bluetoothStore: BluetoothStore,
) {
    /** [peripheralID] and [updateMeta] under the names the unit inventory and the session read. */
    val peripheralId: UUID get() = peripheralID
    val name: String get() = deviceName
    val peerInfo: UpdateMeta? get() = updateMeta

    /** The names that EnvisionSessionManager and its classifier read and call. */
    val isAlive: Boolean get() = alive
    val hardwareInfoFlow: MutableStateFlow<UnitVerdict?> get() = hwState
    val statusFlow: MutableStateFlow<RalbeNiaUpdateRoute?> get() = statusState
    fun onProtocolVersion(version: UShort) = recordProtocolVersion(version)
    fun markCommandUnsupported(command: UShort) = markUnsupported(command)
    fun onNoHandshakeAnswer(reason: String) = presumeLegacyProtocol(reason)
    fun onBootInfo(info: VersionExt) = recordBootInfo(info)
    fun markAlive(evidence: String) = signalAlive(evidence)

    /** Set while a firmware update owns the link: the session was opened passive and asks nothing. */
    @Volatile var ready: Boolean = false

    /** The transport for this connection. */
    val transport = EnvisionTransport(peripheralID, router, bluetoothStore)

    /**
     * Commands the device has refused. Starts empty, so every command counts as
     * supported until the device says otherwise.
     */
    val capabilities = MutableStateFlow<Set<UShort>>(emptySet())

    /**
     * Read-only view; markUnsupported assigns a new set, so collectors see each added command.
     */
    val capabilitiesFlow: StateFlow<Set<UShort>> = capabilities.asStateFlow()

    /** Device serial, recorded once per connection. */
    @Volatile var serial: String? = null

    /** Protocol version from the handshake. Null = no handshake answer. */
    @Volatile var protocolVersion: UShort? = null

    /** True when the device's protocol version differs from the app's. */
    @Volatile var protocolMismatch: Boolean = false

    @Volatile var handshakeAttempts: Int = 0

    /** Set once the A/B layout has been proven on this connection. */
    @Volatile var layoutProven: Boolean = false

    val hwState = MutableStateFlow<UnitVerdict?>(null)
    val hardwareInfo: StateFlow<UnitVerdict?> = hwState.asStateFlow()

    val statusState = MutableStateFlow<RalbeNiaUpdateRoute?>(null)
    val status: StateFlow<RalbeNiaUpdateRoute?> = statusState.asStateFlow()

    @Volatile var connectionJob: Job? = null

    /** Completed once the device has proven it is alive. */
    @Volatile
    var aliveSignal = CompletableDeferred<Boolean>()
        /**
         * Only this class can replace the deferred; other code can only await it.
         */
        private set

    @Volatile var alive: Boolean = false

    /** MCU info from the 54/55 answer. */
    @Volatile var mcuInfo: FirmwareVersion? = null

    /** Boot info from the 193 answer. */
    @Volatile var bootInfo: VersionExt? = null

    @Volatile var updateMeta: UpdateMeta? = null

    @Volatile var airQualityUnsupported: Boolean = false

    /** Marks the device alive, once per connection, and completes [aliveSignal]. */
    fun signalAlive(evidence: String) {
        // The flag keeps the log to one line per connection; complete on an already-completed
        // deferred changes nothing.
        if (alive) return
        alive = true
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] $deviceName — device is alive ($evidence)", LogCategory.EnvisionSession)
        aliveSignal.complete(true)
    }

    fun markLayoutProven(evidence: String) {
        if (layoutProven) return
        layoutProven = true
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] $deviceName — A/B layout PROVEN ($evidence) — a flat verdict is now excluded for this connection", LogCategory.EnvisionSession)
    }

    fun recordMcuInfo(info: FirmwareVersion) {
        mcuInfo = info
        // Stored before signalling, so a coroutine woken by aliveSignal already sees mcuInfo.
        signalAlive("54/55 — STM32 ${info.stm32Version()}, nRF ${info.nrfVersion()}")
    }

    /** No handshake answer: fall back to the legacy protocol without a verdict. */
    fun presumeLegacyProtocol(reason: String) {
        // Both cleared so a mismatch from an earlier answer does not survive into the legacy
        // fallback.
        protocolVersion = null
        protocolMismatch = false
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] $deviceName — no handshake answer ($reason) → PRESUMED legacy protocol. Not a migration verdict.", LogCategory.EnvisionSession)
    }

    /** Handshake answer: the app speaks protocol version 1. */
    fun recordProtocolVersion(version: UShort) {
        protocolVersion = version
        // Any version other than 1 is a mismatch: 2 gives true, 1 gives false.
        protocolMismatch = version != 1.toUShort()
        // Any handshake answer proves liveness, even one with a mismatched version. Signalled after
        // both fields are stored, so a coroutine woken by aliveSignal already sees them.
        signalAlive("152 — protocol handshake")
        if (protocolMismatch) {
            MapHelpers.logWarning("[EnvisionSession] $deviceName — protocol MISMATCH: device v$version, app v${1.toUShort()} → an update is required on one side", LogCategory.EnvisionSession)
            // Returns so a mismatch logs only the warning, not the match line.
            return
        }
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] $deviceName — protocol v$version, match", LogCategory.EnvisionSession)
    }

    fun recordSerial(serial: String) {
        // The first serial wins; later reports on the same connection are ignored.
        if (this.serial != null) return
        this.serial = serial
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] $deviceName — serial number $serial", LogCategory.EnvisionSession)
    }

    /** Records that the device refused [command]. */
    fun markUnsupported(command: UShort) {
        val current = capabilities.value
        // Already recorded: no new set is assigned and no duplicate log line is written.
        if (command in current) return
        // A new set is assigned rather than mutated, so the StateFlow emits the change.
        capabilities.value = current + command
        MapHelpers.logInfo(AppLogger.instance, "[EnvisionSession] $deviceName — capability map: command $command unsupported", LogCategory.EnvisionSession)
    }

    fun recordBootInfo(info: VersionExt) {
        bootInfo = info
        // Stored before signalling, so a coroutine woken by aliveSignal already sees bootInfo.
        signalAlive("193 — BL ${info.bootloaderVersion}, CM7 ${info.cm7Version}, nRF ${info.nrfVersion}")
    }

    /** A command is gated out only when the device has refused it. */
    fun supportsCommand(command: UShort): Boolean = command !in capabilities.value

    fun supportsCommand(command: Int): Boolean = supportsCommand(command.toUShort())
}
