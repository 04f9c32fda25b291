/*
 * Stand-in for the Envision binoculars, a device that can't be had here: a BLE peripheral that
 * advertises and serves the GATT table of profile.DeviceProfile.ENVISION and answers the PF framed
 * protocol (pf/protocol, device/protocol) that the app writes to its command characteristic, on its
 * stream characteristic. It keeps the state that the commands change: the user configuration, the
 * calibration, the file-system update notice, the boot count and the terrain sent to it.
 *
 * Status: the status characteristic (15 bytes: the mode, flags, two floats, two shorts) tells their mode
 * ([mode]), their flags (bit 2 a GPS fix, bit 3 the time, bit 4 the compass: [gpsFix], [timeSet],
 * [compassReady]), the target of the last GOTO_TARGET and how many horizon sectors and POIs they hold;
 * it is notified on each change of mode and with each answer of their application, and answers a read
 * (empty in recovery, where no application runs). The info characteristic answers their
 * name and firmware version, the battery level characteristic [batteryLevel], which notifies its changes.
 *
 * Calibration: START_CALIBRATION puts them in the anchor calibration mode, told on the status
 * characteristic; while it runs, each direction the
 * user aims them at ([aimAt]) is an anchor in one of 18 sectors of 20°. Once the anchors cover every
 * sector the binoculars save the calibration and go back to the mode they came from, as they do on
 * STOP_CALIBRATION; a stop with fewer than 3 sectors saves none. GET_ANCHOR_TELEMETRY (162) answers
 * the anchors and the quality block (163): the sector mask, the score in tenths and the flags (bit 2
 * calibrated, with 3 coefficients; bit 3 nothing changed).
 * GOTO_TARGET points them at a target ([target]: its kind's index, then x and y in degrees).
 * A command that it does not hold is refused as a firmware that lacks it refuses it: 154 with the
 * command's code.
 *
 * A BLE host joins it to the app's GATT client: it hands every write of the command
 * characteristic to [onWrite] and delivers what [notifier] emits as notifications (under
 * Robolectric, src/test/kotlin/testing/BinocularLink.kt does this with the Bluetooth shadows).
 *
 * Frames: 0xAA 0x55, command (16 bits), payload length (16 bits), payload, then a byte that makes
 * the bytes after the sync sum to zero; multi-byte fields are little-endian.
 *
 * Firmware update: a package is staged (FW_STAGE_BEGIN with its size, FW_STAGE_DATA chunks at the
 * offset the binoculars expect, FW_STAGE_QUERY for their cursor) into a slot of [slotSize] bytes,
 * then FW_APPLY installs it and the binoculars restart ([onReset]) into it. The stand-in reads an
 * image as its own format: "EVFW", then the CM7 version (major, minor, patch), then the code.
 * In [recovery] only the bootloader runs: no slot holds a valid application, 192 answers as the
 * bootloader, the application's commands are refused, and the update family still serves.
 * In the [flatLayout] (older units) no A/B bootloader is there: the application runs alone and refuses
 * the update family (182 to 192) with 154; a bootloader image written into bank 1 through the STM32's ROM
 * bootloader (its own chosen format: "EVBL", then its version) ends that layout, and the unit restarts into
 * that bootloader with no application yet (recovery).
 *
 * File system: while the app holds the update window (FILE_SYSTEM_UPDATE_NOTIFY 1 until 0; an END
 * with a generation tag stores that tag, which GET_VERSION_EXT then reports under schema 2) it
 * writes files in chunks, deletes them and makes folders (otherwise NOT_LOCKED, 6); it lists its
 * folders and answers GET_FILE_SHA (196) with the size and SHA-256 of a file it holds. Paths are
 * device paths ("0:/dir/name"). A path in [readOnlyPaths] acknowledges its writes but keeps what it
 * held, as a worn flash sector would.
 *
 * STM32 bootloader: a write of ENABLE_BOOTLOADER (chosen bytes "BL" 1) to the boot characteristic holds
 * the STM32 in its ROM bootloader, which then takes the command characteristic's bytes, answered on the
 * stream one: SYNC 0x7F; GET 0x00 (ACK 0x79, the count N, the bootloader version and N command codes,
 * then a closing ACK, as ST's AN3155 gives it); extended erase 0x44 of bank 1 (0xFFFE) or bank 2 (0xFFFD); WRITE 0x31 with a big-endian
 * address and length, then the data, refused (NACK 0x1F) outside the banks or on bytes not erased.
 * RESET_CHIP ("BL" 0) restarts into the banks: bank 1 holds the CM7 image, bank 2 the CM4 one, each in
 * the stand-in's image format above; a bank that holds none leaves its version as it was.
 *
 * The app core (nRF) answers SMP on its own service ([SMP_SERVICE], [SMP_CHARACTERISTIC]): frames of an
 * 8-byte header (op, flags, length, group, sequence, command; big-endian) and a CBOR map. Its image
 * group lists the slots, takes an upload in chunks at the offset it expects into the second slot,
 * and marks that image pending; the OS group's reset boots a pending image, which then reports its
 * version. An image is read as the bootloader reads it: a 32-byte header (magic 0x96f3b83d, header
 * size, protected TLV size, code size, version), the code, then a TLV area whose SHA-256 entry must
 * match the header and code; an upload that does not match its announced hash, or an image that does
 * not match its own, is refused and no slot takes it.
 *
 * Playlist: START opens a playlist (its count, start index, id, name and tour reference; more than
 * [maxPlaylistItems] items is TOO_MANY, 1), CHAPTER and ITEM (or ITEM_DESC) fill it, END makes it the
 * one held ([playlist]) and answers how many items it holds. GET_PLAYLIST_INFO reports it, SELECT moves
 * its cursor (to an index, or by a step) and, with its enter bit, enters the playlist mode (told on the
 * status characteristic as mode 7; [leavePlaylistMode] leaves it as a user would); CLEAR drops it.
 * A SELECT of another playlist than the one held is refused (status 2).
 */
package envision.standin

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.security.MessageDigest
import java.util.UUID
import com.fasterxml.jackson.dataformat.cbor.databind.CBORMapper
import profile.DeviceProfile

class EnvisionStandIn(
    val name: String,
    val address: String,
    /** STM32 (CM7) application version, nRF version, bootloader and CM4 versions: major, minor, patch. */
    var cm7Version: IntArray = intArrayOf(1, 4, 0),
    var nrfVersion: IntArray = intArrayOf(1, 2, 0),
    var bootloaderVersion: IntArray = intArrayOf(1, 0, 0),
    var cm4Version: IntArray = intArrayOf(1, 0, 0),
    var protocolVersion: Int = 1,
) {
    private val profile = DeviceProfile.ENVISION

    /** Receives each frame the binoculars send, with the characteristic that carries it. */
    var notifier: (characteristic: UUID, bytes: ByteArray) -> Unit = { _, _ -> }

    /** The 66-byte user configuration record; bytes 27..58 hold the device name. */
    var userConfig: ByteArray = ByteArray(USER_CONFIG_SIZE).also { record ->
        name.toByteArray(Charsets.UTF_8).copyInto(record, 27, 0, minOf(name.length, 32))
    }
        private set
    var calibrating = false
        private set
    var calibrationSide: Int? = null
        private set
    /** The anchors of the calibration (azimuth, sector), whether one is saved, and the flags of the last end. */
    val anchors = mutableListOf<Pair<Float, Int>>()
    var calibrated = false
        private set
    private var calibrationFlags = 0
    var usbConnected = false
    /** The mode that their status tells (1 landscape, 2 sky map, 6 anchor calibration, 7 playlist) and its flags' sources. */
    var mode = 1
        private set
    var gpsFix = true
    var timeSet = true
    var compassReady = true
    var batteryLevel = 100
        set(value) { field = value; notifier(profile.batteryId!!, bytes(value)) }
    var bootCount = 0
        private set
    var fileSystemUpdate: ByteArray? = null
        private set
    var recovery: Boolean = false
    var flatLayout: Boolean = false
    var slotSize: Int = 256 * 1024
    /** Called when the binoculars restart into an applied package: the link drops and they come back. */
    var onReset: () -> Unit = {}
    private var staged: ByteArrayOutputStream? = null
    private var stageTotal = 0
    /** The terrain transfer: the observer's position (latitude, longitude), the horizon points per sector, the POIs (type index, name). */
    var position: Pair<Double, Double>? = null
        private set
    val silhouettePoints = mutableMapOf<Int, Int>()
    val pois = mutableListOf<Pair<Int, String>>()
    /** The target of the last GOTO_TARGET: its kind's index, x and y in degrees. */
    var target: Triple<Int, Float, Float>? = null
        private set

    private val received = ByteArrayOutputStream()

    /** A playlist as the binoculars hold it: its items' ids and chapters, its cursor and whether its mode is on. */
    class Playlist(val id: Int, val name: String, val tourRef: String, val count: Int, val startIndex: Int) {
        val chapters = sortedMapOf<Int, String>()
        val items = mutableListOf<Int>()
        var cursor = startIndex
        var inPlaylistMode = false
    }
    var maxPlaylistItems = 64
    /** The playlist held (after END), and the one being loaded. */
    var playlist: Playlist? = null
        private set
    private var loading: Playlist? = null

    /** The files the binoculars hold (device path to content), their folders, and the update window. */
    val files = sortedMapOf<String, ByteArray>()
    val folders = sortedSetOf("0:")
    var fsGeneration: String? = null
    var readOnlyPaths: Set<String> = emptySet()
    private var fsWindowOpen = false
    private val writing = mutableMapOf<String, ByteArrayOutputStream>()

    /** The hash of the app-core image that runs, and the image uploaded into its second slot. */
    var nrfHash: ByteArray = ByteArray(32)
    private class AppCoreImage(val version: IntArray, val hash: ByteArray) { var pending = false }
    private var nrfSlot: AppCoreImage? = null
    private val smpReceived = ByteArrayOutputStream()
    private var upload: ByteArrayOutputStream? = null
    private var uploadLength = 0
    private var uploadSha: ByteArray? = null
    private val cbor = CBORMapper()

    /** True while the STM32 runs its ROM bootloader; its two flash banks (CM7, CM4). */
    var stmBootloader = false
        private set
    private val banks = mapOf(BANK_1 to ByteArray(BANK_SIZE) { -1 }, BANK_2 to ByteArray(BANK_SIZE) { -1 })
    private val stmReceived = ByteArrayOutputStream()

    /** The advertisement: flags, the complete list of 128-bit services and the complete name. */
    fun advertisement(): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(2, 0x01, 0x06))
        val service = UUID.fromString(profile.serviceUuid)
        val uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
            .putLong(service.leastSignificantBits).putLong(service.mostSignificantBits).array()
        out.write(17); out.write(0x07); out.write(uuid)
        val nameBytes = name.toByteArray(Charsets.UTF_8)
        out.write(nameBytes.size + 1); out.write(0x09); out.write(nameBytes)
        return out.toByteArray()
    }

    /** The services the peripheral serves. */
    fun gattServices(): List<BluetoothGattService> {
        val main = BluetoothGattService(UUID.fromString(profile.serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        main.addCharacteristic(characteristic(profile.infoCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            "$name ${cm7Version.joinToString(".")}".toByteArray(Charsets.UTF_8)
        })
        main.addCharacteristic(characteristic(profile.commandCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_WRITE))
        main.addCharacteristic(characteristic(profile.streamCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        main.addCharacteristic(characteristic(profile.pointingCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        main.addCharacteristic(characteristic(profile.statusCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
            if (recovery) ByteArray(0) else statusBytes()
        })
        main.addCharacteristic(characteristic(profile.bootCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_WRITE))
        val battery = BluetoothGattService(profile.batteryServiceId!!, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        battery.addCharacteristic(characteristic(profile.batteryId!!, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY) { bytes(batteryLevel) })
        val smp = BluetoothGattService(SMP_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        smp.addCharacteristic(characteristic(SMP_CHARACTERISTIC, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        return listOf(main, battery, smp)
    }

    /** A characteristic; a readable one answers a read with what [read] gives from the binoculars' state. */
    private fun characteristic(id: UUID, properties: Int, read: (() -> ByteArray)? = null) =
        object : BluetoothGattCharacteristic(id, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Deprecated("Deprecated in Java")
            override fun getValue(): ByteArray? = read?.invoke() ?: super.getValue()
        }.apply {
            if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
        }

    /** A write from the app: bytes are gathered until whole frames stand, and each is answered. */
    fun onWrite(characteristic: UUID, bytes: ByteArray) {
        if (characteristic == SMP_CHARACTERISTIC) return onSmpWrite(bytes)
        if (characteristic == profile.bootCharacteristicId) return onBootWrite(bytes)
        if (characteristic == profile.commandCharacteristicId && stmBootloader) return onStmWrite(bytes)
        if (characteristic != profile.commandCharacteristicId) return
        received.write(bytes)
        var buffer = received.toByteArray()
        while (true) {
            val sync = (0 until buffer.size - 1).firstOrNull { buffer[it] == 0xAA.toByte() && buffer[it + 1] == 0x55.toByte() }
            if (sync == null || buffer.size - sync < 6) break
            val length = u16(buffer, sync + 4)
            val end = sync + 6 + length + 1
            if (buffer.size < end) break
            val frame = buffer.copyOfRange(sync, end)
            buffer = buffer.copyOfRange(end, buffer.size)
            // A frame whose check byte is wrong is dropped, as the firmware drops it.
            if (checksum(frame, frame.size - 1) == frame.last()) {
                answer(u16(frame, 2), frame.copyOfRange(6, 6 + length))
            }
        }
        received.reset()
        received.write(buffer)
    }

    private fun answer(command: Int, payload: ByteArray) {
        if (recovery && command !in BOOTLOADER_COMMANDS) return reply(REFUSED, bytes(command and 0xFF, command shr 8))
        if (flatLayout && command in UPDATE_STATUS..GET_VERSION_EXT) return reply(REFUSED, bytes(command and 0xFF, command shr 8))
        when (command) {
            GET_FIRMWARE_VERSION -> reply(command + 1, bytes(*cm7Version, *nrfVersion))
            GET_USB_CONNECTED -> reply(command + 1, bytes(if (usbConnected) 1 else 0))
            REBOOT -> reboot()
            FILE_SYSTEM_UPDATE_NOTIFY -> {
                fileSystemUpdate = payload
                fsWindowOpen = payload.firstOrNull()?.toInt() == 1
                if (!fsWindowOpen && payload.size > 1) fsGeneration = String(payload, 1, payload.size - 1, Charsets.UTF_8)
            }
            FILE_WRITE -> {
                // Chunk index, total size, path, then the chunk; the answer is the status and the chunk expected next.
                val chunk = u16(payload, 0)
                val total = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(2)
                val path = path(payload, 6)
                val data = payload.copyOfRange(7 + (payload[6].toInt() and 0xFF), payload.size)
                if (!fsWindowOpen) return reply(command + 1, bytes(NOT_LOCKED, chunk and 0xFF, chunk shr 8))
                if (chunk == 0) writing[path] = ByteArrayOutputStream()
                val out = writing[path] ?: return reply(command + 1, bytes(NOT_FOUND, 0, 0))
                out.write(data)
                if (out.size() >= total) {
                    writing.remove(path)
                    if (path !in readOnlyPaths || path !in files) files[path] = out.toByteArray()
                }
                reply(command + 1, bytes(OK, (chunk + 1) and 0xFF, (chunk + 1) shr 8))
            }
            FILE_DELETE -> {
                val path = path(payload, 0)
                reply(command + 1, bytes(if (!fsWindowOpen) NOT_LOCKED else if (files.remove(path) != null) OK else NOT_FOUND))
            }
            FILE_MKDIR -> {
                if (fsWindowOpen) folders += path(payload, 0).trimEnd('/')
                reply(command + 1, bytes(if (fsWindowOpen) OK else NOT_LOCKED))
            }
            FILE_LIST -> {
                // From entry [start], as many entries as fit in one answer; "more" says others follow.
                val start = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(0)
                val dir = path(payload, 4).let { if (it.endsWith("/")) it else "$it/" }.let { if (it.startsWith("0:")) it else "0:$it" }
                val names = (folders.map { "$it/" } + files.keys).filter { it.startsWith(dir) && it.length > dir.length }
                    .map { it.substring(dir.length) }.map { if ('/' in it.trimEnd('/')) it.substringBefore('/') + "/" else it }.distinct()
                if (dir.trimEnd('/') !in folders && files.keys.none { it.startsWith(dir) }) return reply(command + 1, bytes(NOT_FOUND) + u32(start) + bytes(0, 0))
                val page = names.drop(start).take(LIST_PAGE)
                val entries = page.fold(ByteArray(0)) { acc, name ->
                    val directory = name.endsWith("/")
                    val bytesOfName = name.trimEnd('/').toByteArray(Charsets.UTF_8)
                    acc + bytes(if (directory) 1 else 0) + u32(files["$dir$name"]?.size ?: 0) + bytes(bytesOfName.size) + bytesOfName
                }
                reply(command + 1, bytes(OK) + u32(start) + bytes(if (start + page.size < names.size) 1 else 0, page.size) + entries)
            }
            GET_FILE_SHA -> {
                val content = files[path(payload, 0)]
                val sha = content?.let { MessageDigest.getInstance("SHA-256").digest(it) } ?: ByteArray(32)
                reply(command + 1, bytes(if (content != null) OK else NOT_FOUND) + u32(content?.size ?: 0) + sha)
            }
            GET_USER_CONFIG -> reply(command + 1, bytes(1) + userConfig)
            GET_PROTOCOL_INFO -> reply(command + 1, bytes(protocolVersion and 0xFF, protocolVersion shr 8))
            SET_USER_CONFIG -> {
                // A record of the wrong size is refused with 0 and changes nothing.
                val accepted = payload.size == USER_CONFIG_SIZE
                if (accepted) userConfig = payload.copyOf()
                reply(command + 1, bytes(if (accepted) 1 else 0))
            }
            START_CALIBRATION -> {
                calibrating = true
                calibrationSide = payload.firstOrNull()?.toInt()
                anchors.clear()
                status(ANCHOR_CALIBRATION_MODE)
            }
            STOP_CALIBRATION -> if (calibrating) endCalibration()
            GET_ANCHOR_TELEMETRY -> reply(command + 1, anchorTelemetry())
            GET_VERSION_EXT -> {
                // Schema 2 adds the file-system generation (24 bytes, NUL-padded) once the unit has one.
                val generation = fsGeneration?.toByteArray(Charsets.UTF_8)?.copyOf(24)
                reply(command + 1, bytes(if (generation != null) 2 else 1, if (recovery) 1 else 0, *bootloaderVersion, *cm7Version, *cm4Version, *nrfVersion) + (generation ?: ByteArray(0)))
            }
            UPDATE_STATUS -> {
                // The A/B record: slot 0 holds the running application (none in recovery), slot 1 nothing.
                val record = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN)
                record.putInt(32, if (recovery) 0 else 1)
                record.putInt(40, (cm7Version[0] shl 16) or (cm7Version[1] shl 8) or cm7Version[2])
                reply(command + 1, record.array())
            }
            FW_STAGE_BEGIN -> {
                // A package that does not fit the slot is refused (status 1) and nothing is staged.
                val total = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(0)
                val fits = total in 1..slotSize
                staged = if (fits) ByteArrayOutputStream() else null
                stageTotal = if (fits) total else 0
                reply(command + 1, bytes(if (fits) 0 else 1))
            }
            FW_STAGE_DATA -> {
                // A chunk lands only at the cursor; otherwise the cursor is answered with status 1.
                val offset = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).getInt(0)
                val stage = staged
                val lands = stage != null && offset == stage.size() && offset + payload.size - 4 <= stageTotal
                if (lands) stage!!.write(payload, 4, payload.size - 4)
                reply(command + 1, bytes(if (lands) 0 else 1) + u32(stage?.size() ?: 0))
            }
            FW_STAGE_QUERY -> reply(command + 1, bytes(if (staged != null) 1 else 0) + u32(staged?.size() ?: 0) + u32(stageTotal))
            FW_APPLY -> {
                // Only a whole package that holds an image is installed (0); else 1 and the unit stays as it is.
                val image = staged?.toByteArray()?.takeIf { it.size == stageTotal }
                val valid = image != null && image.size >= 7 && String(image, 0, 4, Charsets.US_ASCII) == "EVFW"
                reply(command + 1, bytes(if (valid) 0 else 1))
                if (valid) {
                    cm7Version = intArrayOf(image!![4].toInt() and 0xFF, image[5].toInt() and 0xFF, image[6].toInt() and 0xFF)
                    recovery = false
                    staged = null
                    stageTotal = 0
                    reboot()
                    onReset()
                }
            }
            BUFFER_FLUSH_POIS -> {
                val types = (0 until u16(payload, 0)).map { u16(payload, 2 + 2 * it) }.toSet()
                pois.removeAll { it.first in types }
                reply(command + 1, bytes(1))
            }
            BUFFER_FLUSH_SILHOUETTES -> { silhouettePoints.clear(); reply(command + 1, bytes(1)) }
            TRANSFER_POSITION -> {
                val buf = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
                position = buf.getDouble(0) to buf.getDouble(8)
                reply(command + 1, bytes(1))
            }
            GOTO_TARGET -> {
                val buf = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN)
                target = Triple(payload[0].toInt(), buf.getFloat(1), buf.getFloat(5))
                reply(command + 1, bytes(1))
            }
            TRANSFER_SILHOUETTE -> {
                silhouettePoints.merge(u16(payload, 0), u16(payload, 2), Int::plus)
                reply(command + 1, bytes(1))
            }
            TRANSFER_POI -> {
                val nameLength = payload[14].toInt() and 0xFF
                pois += u16(payload, 0) to String(payload, 15, nameLength, Charsets.UTF_8)
                reply(command + 1, bytes(1))
            }
            PLAYLIST_START -> {
                val count = u16(payload, 0)
                if (payload.size < 8 + 64 + 255) return reply(command + 1, bytes(3, maxPlaylistItems))
                if (count > maxPlaylistItems) return reply(command + 1, bytes(1, maxPlaylistItems))
                loading = Playlist(ByteBuffer.wrap(payload, 4, 4).order(ByteOrder.LITTLE_ENDIAN).int, text(payload, 8, 64), text(payload, 72, 255), count, u16(payload, 2))
                reply(command + 1, bytes(0, maxPlaylistItems))
            }
            PLAYLIST_CHAPTER -> {
                val id = payload[0].toInt() and 0xFF
                loading?.chapters?.put(id, text(payload, 1, 64))
                reply(command + 1, bytes(if (loading != null) 0 else 1, id))
            }
            PLAYLIST_ITEM, PLAYLIST_ITEM_DESC -> {
                val index = u16(payload, 0)
                val taken = loading?.let { it.items.size < it.count && it.items.add(index) } == true
                reply(PLAYLIST_ITEM_ACK, bytes(index and 0xFF, index shr 8, if (taken) 0 else 4))
            }
            PLAYLIST_END -> {
                val done = loading
                if (done != null) playlist = done
                loading = null
                val held = done?.items?.size ?: 0
                reply(command + 1, bytes(if (done != null) 0 else 1, held and 0xFF, held shr 8))
            }
            GET_PLAYLIST_INFO -> {
                val held = playlist
                val ref = held?.tourRef.orEmpty().toByteArray(Charsets.UTF_8)
                reply(command + 1, bytes(if (held != null) 0 else 1) + u32(held?.id ?: 0) + bytes(held?.count ?: 0, 0, held?.items?.size ?: 0, 0)
                    + bytes((held?.cursor ?: 0xFFFF) and 0xFF, (held?.cursor ?: 0xFFFF) shr 8, 0, 0, ref.size) + ref)
            }
            PLAYLIST_SELECT -> {
                val held = playlist
                val id = ByteBuffer.wrap(payload, 0, 4).order(ByteOrder.LITTLE_ENDIAN).int
                if (held == null || held.id != id) return reply(command + 1, bytes(2, 0xFF, 0xFF))
                val raw = ByteBuffer.wrap(payload, 4, 2).order(ByteOrder.LITTLE_ENDIAN).short.toInt()
                val relative = payload[6].toInt() and 0x02 != 0
                held.cursor = (if (relative) held.cursor + raw else raw and 0xFFFF).coerceIn(0, maxOf(0, held.items.size - 1))
                if (payload[6].toInt() and 0x01 != 0) held.inPlaylistMode = true
                reply(command + 1, bytes(0, held.cursor and 0xFF, held.cursor shr 8))
                if (held.inPlaylistMode) status(PLAYLIST_MODE)
            }
            PLAYLIST_CLEAR -> {
                playlist = null
                reply(command + 1, bytes(0))
            }
            else -> reply(REFUSED, bytes(command and 0xFF, command shr 8))
        }
    }

    /** A fixed-size text field, its unused bytes zero. */
    private fun text(bytes: ByteArray, at: Int, size: Int) =
        String(bytes, at, size, Charsets.UTF_8).trimEnd('\u0000')

    private fun onBootWrite(bytes: ByteArray) {
        when {
            bytes.contentEquals(bytes(0x42, 0x4C, 1)) -> { stmBootloader = true; stmReceived.reset() }
            bytes.contentEquals(bytes(0x42, 0x4C, 0)) && stmBootloader -> {
                stmBootloader = false
                fun version(bank: ByteArray) = intArrayOf(bank[4].toInt() and 0xFF, bank[5].toInt() and 0xFF, bank[6].toInt() and 0xFF)
                    .takeIf { String(bank, 0, 4, Charsets.US_ASCII) == "EVFW" }
                version(banks.getValue(BANK_1))?.let { cm7Version = it; recovery = false }
                val bank1 = banks.getValue(BANK_1)
                if (String(bank1, 0, 4, Charsets.US_ASCII) == "EVBL") {
                    bootloaderVersion = intArrayOf(bank1[4].toInt() and 0xFF, bank1[5].toInt() and 0xFF, bank1[6].toInt() and 0xFF)
                    flatLayout = false
                    recovery = true
                }
                version(banks.getValue(BANK_2))?.let { cm4Version = it }
                reboot()
                onReset()
            }
        }
    }

    /** Bytes for the STM32 bootloader: each command is answered once all its bytes stand. */
    private fun onStmWrite(bytes: ByteArray) {
        stmReceived.write(bytes)
        while (true) {
            val buffer = stmReceived.toByteArray()
            if (buffer.isEmpty()) return
            val command = buffer[0].toInt() and 0xFF
            val length = when (command) {
                0x44 -> 3
                0x31 -> if (buffer.size < 7) return else 7 + ((buffer[5].toInt() and 0xFF) shl 8 or (buffer[6].toInt() and 0xFF))
                else -> 1
            }
            if (buffer.size < length) return
            stmReceived.reset()
            stmReceived.write(buffer, length, buffer.size - length)
            val answer = when (command) {
                0x7F -> bytes(STM_ACK)
                0x00 -> bytes(STM_ACK, STM_COMMANDS.size, 0x31, *STM_COMMANDS, STM_ACK)
                0x44 -> when ((buffer[1].toInt() and 0xFF) shl 8 or (buffer[2].toInt() and 0xFF)) {
                    0xFFFE -> { banks.getValue(BANK_1).fill(-1); bytes(STM_ACK) }
                    0xFFFD -> { banks.getValue(BANK_2).fill(-1); bytes(STM_ACK) }
                    else -> bytes(STM_NACK)
                }
                0x31 -> {
                    val address = ByteBuffer.wrap(buffer, 1, 4).int.toLong() and 0xFFFFFFFFL
                    val bank = banks.entries.firstOrNull { address >= it.key && address + length - 7 <= it.key + BANK_SIZE }
                    val at = (address - (bank?.key ?: 0L)).toInt()
                    if (bank == null || (at until at + length - 7).any { bank.value[it] != (-1).toByte() }) bytes(STM_NACK)
                    else { buffer.copyInto(bank.value, at, 7, length); bytes(STM_ACK) }
                }
                else -> continue
            }
            notifier(profile.streamCharacteristicId!!, answer)
        }
    }

    /** An SMP write: bytes are gathered until the frame that the header announces stands, then answered. */
    private fun onSmpWrite(bytes: ByteArray) {
        smpReceived.write(bytes)
        val frame = smpReceived.toByteArray()
        if (frame.size < 8) return
        val length = ((frame[2].toInt() and 0xFF) shl 8) or (frame[3].toInt() and 0xFF)
        if (frame.size < 8 + length) return
        smpReceived.reset()
        val op = frame[0].toInt() and 7
        val group = ((frame[4].toInt() and 0xFF) shl 8) or (frame[5].toInt() and 0xFF)
        val command = frame[7].toInt() and 0xFF
        val request = if (length == 0) emptyMap<Any, Any>() else cbor.readValue(frame, 8, length, Map::class.java)
        val answer = cbor.writeValueAsBytes(smpAnswer(op, group, command, request))
        val header = byteArrayOf(((op + 1) or 8).toByte(), 0, (answer.size shr 8).toByte(), answer.size.toByte(), frame[4], frame[5], frame[6], frame[7])
        notifier(SMP_CHARACTERISTIC, header + answer)
        if (op == SMP_WRITE && group == SMP_GROUP_OS && command == SMP_RESET) resetAppCore()
    }

    private fun smpAnswer(op: Int, group: Int, command: Int, request: Map<*, *>): Map<String, Any> = when {
        op == SMP_READ && group == SMP_GROUP_IMAGE && command == SMP_STATE -> imageSlots()
        op == SMP_WRITE && group == SMP_GROUP_IMAGE && command == SMP_UPLOAD -> uploadChunk(request)
        op == SMP_WRITE && group == SMP_GROUP_IMAGE && command == SMP_STATE -> {
            // Only the image in the second slot can be marked; another hash is refused.
            val slot = nrfSlot?.takeIf { it.hash.contentEquals(request["hash"] as? ByteArray) }
            slot?.pending = true
            if (slot != null) imageSlots() else mapOf("rc" to RC_INVALID)
        }
        op == SMP_WRITE && group == SMP_GROUP_OS && command == SMP_RESET -> emptyMap()
        else -> mapOf("rc" to RC_NOT_SUPPORTED)
    }

    private fun imageSlots(): Map<String, Any> = mapOf("images" to listOfNotNull(
        mapOf("slot" to 0, "version" to nrfVersion.joinToString("."), "hash" to nrfHash, "active" to true, "confirmed" to true, "pending" to false),
        nrfSlot?.let { mapOf("slot" to 1, "version" to it.version.joinToString("."), "hash" to it.hash, "active" to false, "confirmed" to false, "pending" to it.pending) },
    ))

    private fun uploadChunk(request: Map<*, *>): Map<String, Any> {
        val offset = (request["off"] as Number).toInt()
        val data = request["data"] as ByteArray
        if (offset == 0) {
            upload = ByteArrayOutputStream()
            uploadLength = (request["len"] as Number).toInt()
            uploadSha = request["sha"] as? ByteArray
            nrfSlot = null
        }
        val stage = upload ?: return mapOf("rc" to RC_INVALID)
        // A chunk lands only at the offset the core expects; the answer gives that offset.
        if (offset == stage.size() && offset + data.size <= uploadLength) stage.write(data)
        if (stage.size() < uploadLength) return mapOf("rc" to 0, "off" to stage.size())
        upload = null
        val image = stage.toByteArray()
        val sound = uploadSha?.contentEquals(MessageDigest.getInstance("SHA-256").digest(image)) != false
        nrfSlot = if (sound) readAppCoreImage(image) else null
        return mapOf("rc" to if (nrfSlot != null) 0 else RC_INVALID, "off" to image.size)
    }

    /** The image's version and hash when its TLV hash matches its header and code, else null. */
    private fun readAppCoreImage(image: ByteArray): AppCoreImage? {
        if (image.size < 32) return null
        val bytes = ByteBuffer.wrap(image).order(ByteOrder.LITTLE_ENDIAN)
        if (bytes.getInt(0) != 0x96f3b83d.toInt()) return null
        val signed = (bytes.getShort(8).toInt() and 0xFFFF) + (bytes.getShort(10).toInt() and 0xFFFF) + bytes.getInt(12)
        if (signed + 4 > image.size || (bytes.getShort(signed).toInt() and 0xFFFF) != 0x6907) return null
        var at = signed + 4
        while (at + 4 <= image.size) {
            val length = bytes.getShort(at + 2).toInt() and 0xFFFF
            if (image[at].toInt() == 0x10 && at + 4 + length <= image.size) {
                val hash = image.copyOfRange(at + 4, at + 4 + length)
                val actual = MessageDigest.getInstance("SHA-256").digest(image.copyOfRange(0, signed))
                return if (actual.contentEquals(hash)) AppCoreImage(intArrayOf(image[20].toInt() and 0xFF, image[21].toInt() and 0xFF, u16(image, 22)), hash) else null
            }
            at += 4 + length
        }
        return null
    }

    /** The app core restarts: a pending image becomes the running one, and the link drops. */
    private fun resetAppCore() {
        nrfSlot?.takeIf { it.pending }?.let {
            nrfVersion = it.version
            nrfHash = it.hash
            nrfSlot = null
        }
        reboot()
        onReset()
    }

    private fun reboot() {
        bootCount++
        calibrating = false
        calibrationSide = null
    }

    /** The user aims the binoculars at [azimuthDeg]; during a calibration that is an anchor, and the last sector ends it. */
    fun aimAt(azimuthDeg: Float) {
        if (!calibrating) return
        anchors += azimuthDeg to (((azimuthDeg % 360f + 360f) % 360f) / 20f).toInt()
        if (sectorMask() == (1 shl 18) - 1) endCalibration()
    }

    private fun sectorMask() = anchors.fold(0) { mask, anchor -> mask or (1 shl anchor.second) }

    private fun endCalibration() {
        calibrating = false
        val covered = Integer.bitCount(sectorMask())
        calibrationFlags = if (covered >= 3) 0x04.also { calibrated = true } else if (calibrated) 0x08 else 0
        status(calibrationSide ?: 1)
    }

    /** The user leaves the playlist mode on the binoculars (back to mode 1). */
    fun leavePlaylistMode() {
        playlist?.inPlaylistMode = false
        status(1)
    }

    private fun status(mode: Int) {
        this.mode = mode
        notifier(profile.statusCharacteristicId!!, statusBytes())
    }

    private fun statusBytes(): ByteArray = ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN).put(mode.toByte())
        .putShort(((if (gpsFix) 4 else 0) or (if (timeSet) 8 else 0) or (if (compassReady) 16 else 0)).toShort())
        .putFloat(target?.second ?: 0f).putFloat(target?.third ?: 0f).putShort(silhouettePoints.size.toShort()).putShort(pois.size.toShort()).array()

    /** The reference norm, the anchors (18 bytes each) and the 65-byte quality block. */
    private fun anchorTelemetry(): ByteArray {
        val out = ByteBuffer.allocate(5 + anchors.size * 18 + 65).order(ByteOrder.LITTLE_ENDIAN)
        out.putFloat(48f).put(anchors.size.toByte())
        anchors.forEach { (azimuth, sector) -> out.putShort(sector.toShort()).putFloat(0f).putFloat(0f).putFloat(azimuth).putFloat(1f) }
        val covered = Integer.bitCount(sectorMask())
        out.position(out.position() + 32)
        out.putInt(sectorMask()).put(0).put(covered.toByte()).put((covered * 100 / 18).toByte()).put(calibrationFlags.toByte())
        out.put(if (calibrationFlags and 0x04 != 0) 3 else 0)
        return out.array()
    }

    private fun reply(command: Int, payload: ByteArray) {
        val frame = ByteBuffer.allocate(payload.size + 7).order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte()).put(0x55.toByte())
            .putShort(command.toShort()).putShort(payload.size.toShort()).put(payload)
            .array()
        frame[frame.size - 1] = checksum(frame, frame.size - 1)
        notifier(profile.streamCharacteristicId!!, frame)
        // The application's status telemetry goes on while it answers; the bootloader tells none.
        if (!recovery) notifier(profile.statusCharacteristicId!!, statusBytes())
    }

    private fun checksum(frame: ByteArray, end: Int): Byte {
        var sum = 0
        for (i in 2 until end) sum = (sum - (frame[i].toInt() and 0xFF)) and 0xFF
        return sum.toByte()
    }

    /** A path: its length byte, then its UTF-8 bytes. */
    private fun path(bytes: ByteArray, at: Int) = String(bytes, at + 1, bytes[at].toInt() and 0xFF, Charsets.UTF_8)

    private fun u16(bytes: ByteArray, at: Int) = (bytes[at].toInt() and 0xFF) or ((bytes[at + 1].toInt() and 0xFF) shl 8)

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun u32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        val SMP_SERVICE: UUID = UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84")
        val SMP_CHARACTERISTIC: UUID = UUID.fromString("DA2E7828-FBCE-4E01-AE9E-261174997C48")
        const val SMP_READ = 0
        const val SMP_WRITE = 2
        const val SMP_GROUP_OS = 0
        const val SMP_GROUP_IMAGE = 1
        const val SMP_STATE = 0
        const val SMP_UPLOAD = 1
        const val SMP_RESET = 5
        const val RC_INVALID = 3
        const val RC_NOT_SUPPORTED = 8
        const val USER_CONFIG_SIZE = 66
        const val BANK_1 = 0x08000000L
        const val BANK_2 = 0x08100000L
        const val BANK_SIZE = 256 * 1024
        const val STM_ACK = 0x79
        const val STM_NACK = 0x1F
        val STM_COMMANDS = intArrayOf(0x00, 0x31, 0x44)
        const val GET_FIRMWARE_VERSION = 54
        const val GET_USB_CONNECTED = 56
        const val REBOOT = 58
        const val FILE_SYSTEM_UPDATE_NOTIFY = 59
        const val FILE_WRITE = 110
        const val FILE_DELETE = 112
        const val FILE_LIST = 114
        const val FILE_MKDIR = 116
        const val GET_FILE_SHA = 196
        const val OK = 0
        const val NOT_FOUND = 1
        const val NOT_LOCKED = 6
        const val LIST_PAGE = 8
        const val BUFFER_FLUSH_POIS = 100
        const val BUFFER_FLUSH_SILHOUETTES = 102
        const val TRANSFER_POSITION = 104
        const val TRANSFER_SILHOUETTE = 106
        const val TRANSFER_POI = 108
        const val GET_USER_CONFIG = 121
        const val GET_PROTOCOL_INFO = 152
        const val REFUSED = 154
        const val SET_USER_CONFIG = 155
        const val START_CALIBRATION = 160
        const val STOP_CALIBRATION = 161
        const val GET_ANCHOR_TELEMETRY = 162
        const val ANCHOR_CALIBRATION_MODE = 6
        const val PLAYLIST_MODE = 7
        const val UPDATE_STATUS = 182
        const val FW_STAGE_BEGIN = 184
        const val FW_STAGE_DATA = 186
        const val FW_STAGE_QUERY = 188
        const val FW_APPLY = 190
        const val GET_VERSION_EXT = 192
        const val PLAYLIST_START = 198
        const val PLAYLIST_CHAPTER = 200
        const val PLAYLIST_ITEM_DESC = 202
        const val PLAYLIST_ITEM_ACK = 203
        const val PLAYLIST_END = 204
        const val GET_PLAYLIST_INFO = 206
        const val PLAYLIST_ITEM = 208
        const val PLAYLIST_CLEAR = 209
        const val PLAYLIST_SELECT = 211
        const val GOTO_TARGET = 214
        /** What the bootloader serves when no application runs. */
        val BOOTLOADER_COMMANDS = setOf(REBOOT, GET_PROTOCOL_INFO, UPDATE_STATUS, FW_STAGE_BEGIN, FW_STAGE_DATA, FW_STAGE_QUERY, FW_APPLY, GET_VERSION_EXT)
    }
}
