/*
 * Stand-in for the Envision binoculars, a device that can't be had here: a BLE peripheral that
 * advertises and serves the GATT table of profile.DeviceProfile.ENVISION and answers the PF framed
 * protocol (pf/protocol, device/protocol) that the app writes to its command characteristic, on its
 * stream characteristic. It keeps the state that the commands change: the user configuration, the
 * calibration, the file-system update notice, the boot count and the terrain sent to it.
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
 */
package envision.standin

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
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
    var usbConnected = false
    var bootCount = 0
        private set
    var fileSystemUpdate: ByteArray? = null
        private set
    var recovery: Boolean = false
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

    private val received = ByteArrayOutputStream()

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
        main.addCharacteristic(characteristic(profile.infoCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        main.addCharacteristic(characteristic(profile.commandCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_WRITE))
        main.addCharacteristic(characteristic(profile.streamCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        main.addCharacteristic(characteristic(profile.pointingCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        main.addCharacteristic(characteristic(profile.statusCharacteristicId!!, BluetoothGattCharacteristic.PROPERTY_NOTIFY))
        val battery = BluetoothGattService(profile.batteryServiceId!!, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        battery.addCharacteristic(characteristic(profile.batteryId!!, BluetoothGattCharacteristic.PROPERTY_READ))
        return listOf(main, battery)
    }

    private fun characteristic(id: UUID, properties: Int) =
        BluetoothGattCharacteristic(id, properties, BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE).apply {
            if (properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0) {
                addDescriptor(BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            }
        }

    /** A write from the app: bytes are gathered until whole frames stand, and each is answered. */
    fun onWrite(characteristic: UUID, bytes: ByteArray) {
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
        when (command) {
            GET_FIRMWARE_VERSION -> reply(command + 1, bytes(*cm7Version, *nrfVersion))
            GET_USB_CONNECTED -> reply(command + 1, bytes(if (usbConnected) 1 else 0))
            REBOOT -> reboot()
            FILE_SYSTEM_UPDATE_NOTIFY -> fileSystemUpdate = payload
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
            }
            STOP_CALIBRATION -> calibrating = false
            GET_VERSION_EXT -> reply(command + 1, bytes(1, if (recovery) 1 else 0, *bootloaderVersion, *cm7Version, *cm4Version, *nrfVersion))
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
            TRANSFER_SILHOUETTE -> {
                silhouettePoints.merge(u16(payload, 0), u16(payload, 2), Int::plus)
                reply(command + 1, bytes(1))
            }
            TRANSFER_POI -> {
                val nameLength = payload[14].toInt() and 0xFF
                pois += u16(payload, 0) to String(payload, 15, nameLength, Charsets.UTF_8)
                reply(command + 1, bytes(1))
            }
            else -> reply(REFUSED, bytes(command and 0xFF, command shr 8))
        }
    }

    private fun reboot() {
        bootCount++
        calibrating = false
        calibrationSide = null
    }

    private fun reply(command: Int, payload: ByteArray) {
        val frame = ByteBuffer.allocate(payload.size + 7).order(ByteOrder.LITTLE_ENDIAN)
            .put(0xAA.toByte()).put(0x55.toByte())
            .putShort(command.toShort()).putShort(payload.size.toShort()).put(payload)
            .array()
        frame[frame.size - 1] = checksum(frame, frame.size - 1)
        notifier(profile.streamCharacteristicId!!, frame)
    }

    private fun checksum(frame: ByteArray, end: Int): Byte {
        var sum = 0
        for (i in 2 until end) sum = (sum - (frame[i].toInt() and 0xFF)) and 0xFF
        return sum.toByte()
    }

    private fun u16(bytes: ByteArray, at: Int) = (bytes[at].toInt() and 0xFF) or ((bytes[at + 1].toInt() and 0xFF) shl 8)

    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    private fun u32(value: Int) = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()

    companion object {
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        const val USER_CONFIG_SIZE = 66
        const val GET_FIRMWARE_VERSION = 54
        const val GET_USB_CONNECTED = 56
        const val REBOOT = 58
        const val FILE_SYSTEM_UPDATE_NOTIFY = 59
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
        const val UPDATE_STATUS = 182
        const val FW_STAGE_BEGIN = 184
        const val FW_STAGE_DATA = 186
        const val FW_STAGE_QUERY = 188
        const val FW_APPLY = 190
        const val GET_VERSION_EXT = 192
        /** What the bootloader serves when no application runs. */
        val BOOTLOADER_COMMANDS = setOf(REBOOT, GET_PROTOCOL_INFO, UPDATE_STATUS, FW_STAGE_BEGIN, FW_STAGE_DATA, FW_STAGE_QUERY, FW_APPLY, GET_VERSION_EXT)
    }
}
