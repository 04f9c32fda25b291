package app.coroutines

import app.bluetooth.gatt.BluetoothController
import app.bluetooth.gatt.BluetoothStore
import app.bluetooth.gatt.DeviceState
import app.envision.target.MutableTarget
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import device.UniDevice
import device.protocol.Command
import device.protocol.FirmwareVersion
import fennerex.models.UniSilhouetteLine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import pf.protocol.Frame
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import poi.POIType
import poi.UniPoi

/**
 * Questions one connected binocular over its BLE link: each request is a PF frame (PacketEncoder)
 * written to the device's command characteristic, and its answer is read off the stream that the
 * Bluetooth store buffers for that peripheral. Callers build one for the device they address.
 */
class BinocularClient(val sessionId: UniDevice, private val bluetooth: BluetoothController) {

    private val store: BluetoothStore get() = bluetooth as BluetoothStore

    /** The live link of [sessionId]; NotConnected once the device has gone. */
    private fun peripheral(): DeviceState {
        val id = sessionId.lastSeen?.toString() ?: throw RalbeNiaQueryError.NotConnected()
        return bluetooth.connectedPeripherals().firstOrNull { it.deviceUuid.toString() == id }
            ?: throw RalbeNiaQueryError.NotConnected()
    }

    /** Writes [command] without waiting for an answer (the commands that get none). */
    private suspend fun send(command: Command, payload: ByteArray = ByteArray(0)) {
        store.sendBytes(PacketEncoder.buildPacket(command, payload), peripheral())
    }

    /**
     * Writes [command] and returns its answer, the frame under the next opcode. Frames of other
     * commands on the stream are skipped; a refusal (154) of this command throws Unsupported.
     */
    private suspend fun request(command: Command, timeoutMs: Long, payload: ByteArray = ByteArray(0)): Frame {
        val peripheral = peripheral()
        val id = peripheral.deviceUuid
        store.clearReadBuffer(id)
        store.sendBytes(PacketEncoder.buildPacket(command, payload), peripheral)
        val answer = (command.code + 1u).toUShort()
        return withTimeout(timeoutMs) {
            var frame = readFrame(id, timeoutMs)
            while (frame.command.toUShort() != answer) {
                if (frame.command.toInt() == REFUSED && frame.payload.size >= 2 &&
                    u16(0, frame.payload) == command.code.toInt()
                ) {
                    throw RalbeNiaQueryError.Unsupported(command.code.toShort())
                }
                frame = readFrame(id, timeoutMs)
            }
            frame
        }
    }

    /** One frame off the stream: the 6-byte header (sync, command, length), then payload and checksum. */
    private suspend fun readFrame(id: UUID, timeoutMs: Long): Frame {
        val header = store.readValue(id, 6, timeoutMs)
        val length = u16(4, header)
        return PacketDecoder.decodeFrame(header + store.readValue(id, length + 1, timeoutMs))
    }

    private fun u16(offset: Int, bytes: ByteArray) = PacketDecoder.readShort(offset, bytes).toInt() and 0xFFFF

    /**
     * The firmware versions (54/55), asked up to [attempts] times, [delayMs] apart, each within
     * [timeoutMs]; the last failure is thrown when none answers.
     */
    suspend fun requestWithRetry(timeoutMs: Long, attempts: Int, delayMs: Long): FirmwareVersion {
        var error: Exception = RalbeNiaQueryError.NotConnected()
        for (attempt in 1..attempts) {
            try {
                val p = request(Command.GET_FIRMWARE_VERSION, timeoutMs).payload
                if (p.size < 6) throw RalbeNiaQueryError.Decoding("${p.size} bytes (expected 6)", Command.GET_FIRMWARE_VERSION.code)
                return FirmwareVersion(p[0], p[1], p[2], p[3], p[4], p[5])
            } catch (e: CancellationException) {
                if (e is kotlinx.coroutines.TimeoutCancellationException) error = e else throw e
            } catch (e: RalbeNiaQueryError.NotConnected) {
                throw e
            } catch (e: Exception) {
                error = e
            }
            AppLogger.logWarning("[BinocularClient] ${sessionId.name} — firmware version, attempt $attempt/$attempts: ${error.message}", LogCategory.EnvisionSession)
            if (attempt < attempts) delay(delayMs)
        }
        throw error
    }

    /** Tells the firmware that a file-system update starts (1) or ends (0). */
    suspend fun sendUpdateFlag(start: Boolean) = send(Command.FILE_SYSTEM_UPDATE_NOTIFY, byteArrayOf(if (start) 1 else 0))

    /** The end of a file-system update, with the generation tag the files carry. */
    suspend fun sendUpdateEnd(generation: String) =
        send(Command.FILE_SYSTEM_UPDATE_NOTIFY, byteArrayOf(0) + generation.toByteArray(Charsets.UTF_8))

    /** Restarts the binocular; it answers nothing, as its link drops. */
    suspend fun reboot() = send(Command.REBOOT)

    // ── Terrain transfer (EnvisionTransferSender.deliver) ─────────────────────
    // Each command is answered under its next opcode with one status byte (1 = done); a missing,
    // refused or failed answer makes the Result a failure.

    private suspend fun acknowledged(command: Command, payload: ByteArray = ByteArray(0)): Result<Unit> = runCatching {
        val status = request(command, TRANSFER_TIMEOUT_MS, payload).payload.firstOrNull()?.toInt()
        if (status != 1) throw RalbeNiaQueryError.Decoding("status $status", command.code)
    }

    private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)

    /** Drops the binocular's POIs of [types]: a 16-bit count, then each type's 16-bit index. */
    suspend fun buffer_flush_pois(types: List<POIType>): Result<Unit> {
        val buf = le(2 + 2 * types.size).putShort(types.size.toShort())
        types.forEach { buf.putShort(it.ordinal.toShort()) }
        return acknowledged(Command.BUFFER_FLUSH_POIS, buf.array())
    }

    /** Drops every silhouette line the binocular holds. */
    suspend fun buffer_flush_silhouettes(): Result<Unit> = acknowledged(Command.BUFFER_FLUSH_SILHOUETTES)

    /** Points the binocular at [target]: its kind's index, then x and y in degrees (32-bit floats). */
    suspend fun goto(target: MutableTarget): Result<Unit> =
        acknowledged(Command.GOTO_TARGET, le(9).put(target.kind.ordinal.toByte()).putFloat(target.x).putFloat(target.y).array())

    /** The observer's position, latitude then longitude in degrees (64-bit floats). */
    suspend fun transfer_position(lat: Double, lon: Double): Result<Unit> =
        acknowledged(Command.TRANSFER_POSITION, le(16).putDouble(lat).putDouble(lon).array())

    /**
     * Sends each horizon line, [LINE_POINTS] points a frame (sector, point count, then azimuth and
     * altitude of each point), then each POI in a frame of its own (type index or 0xFFFF, azimuth,
     * altitude, distance, then its name in at most 64 UTF-8 bytes). [onProgress] gets the share of
     * frames answered so far after each one; the first failure ends the transfer.
     */
    suspend fun transfer(silhouettes: List<Any?>, pois: List<UniPoi>, onProgress: (Double) -> Unit): Result<Unit> {
        val frames = mutableListOf<Pair<Command, ByteArray>>()
        silhouettes.filterIsInstance<UniSilhouetteLine>().forEach { line ->
            line.points.chunked(LINE_POINTS).forEach { points ->
                val buf = le(4 + 8 * points.size).putShort(line.sectorIndex.toShort()).putShort(points.size.toShort())
                points.forEach { buf.putFloat(it.azimuth).putFloat(it.altitude) }
                frames += Command.TRANSFER_SILHOUETTE to buf.array()
            }
        }
        pois.forEach { poi ->
            val name = poi.name.toByteArray(Charsets.UTF_8).take(64).toByteArray()
            val buf = le(15 + name.size).putShort((poi.poiType?.ordinal ?: 0xFFFF).toShort())
                .putFloat(poi.azimut).putFloat(poi.altitude).putFloat(poi.distance)
                .put(name.size.toByte()).put(name)
            frames += Command.TRANSFER_POI to buf.array()
        }
        frames.forEachIndexed { index, (command, payload) ->
            acknowledged(command, payload).onFailure { return Result.failure(it) }
            onProgress((index + 1).toDouble() / frames.size)
        }
        return Result.success(Unit)
    }

    private companion object {
        /** The answer of a firmware that lacks the command, with the command's code. */
        const val REFUSED = 154
        const val TRANSFER_TIMEOUT_MS = 2000L
        /** Points of a horizon line per frame: 4 + 60 x 8 bytes stay under the 512-byte payload. */
        const val LINE_POINTS = 60
    }
}

/** The binocular BLE client under the name that EnvisionTransferSender and the switch/send steps use. */
typealias BleConnector = BinocularClient
