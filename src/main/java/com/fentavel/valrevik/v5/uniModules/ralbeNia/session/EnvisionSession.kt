package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import device.DeviceType
import device.UniDevice
import app.devices.DevicesStateStore
import app.envision.session.RalbeNiaDistanceUnitWriteResult as DistanceUnitWriteResult
import app.filelog.AppLogger
import app.filelog.LogCategory
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.coroutines.cancellation.CancellationException
import app.logging.MapHelpers
import pf.protocol.PacketDecoder as ByteReader
import pf.protocol.PacketEncoder as EvUtils
import app.storage3.UserPreferencesStore
import device.protocol.Command
import device.protocol.UserConfig
import app.units.DistanceUnit
import org.koin.core.context.GlobalContext
import pf.protocol.Frame

/**
 * Reads and writes the user configuration of connected Envision devices,
 * including the distance-unit preference.
 */
public object EnvisionSession {

    /**
     * Resolves the transport of the live session for [device] from the global
     * container. Throws [RalbeNiaQueryError.NotConnected] when the container is
     * not started, no session registry is bound, or the device has no session.
     */
    @JvmStatic
    @Throws(RalbeNiaQueryError.NotConnected::class)
    public fun requireConnection(
        device: UniDevice,
    ): EnvisionTransport {
        val app = GlobalContext.getOrNull() ?: throw RalbeNiaQueryError.NotConnected()
        // A missing registry is reported as NotConnected, the same as a device without a session,
        // so callers cannot tell the two apart.
        val session = app.getOrNull<EnvisionSessionManager>()
        return (session ?: throw RalbeNiaQueryError.NotConnected()).findSession(device)?.transport
            ?: throw RalbeNiaQueryError.NotConnected()
    }

    /** One request and its answer on [link], with the command codes as plain numbers. */
    @JvmStatic
    public suspend fun exchange(link: EnvisionTransport, bytes: ByteArray, command: Int, expectedCommand: Int, timeoutMs: Long): Frame =
        link.exchange(bytes, command.toUShort(), expectedCommand.toUShort(), timeoutMs)

    /**
     * Writes the app's distance-unit preference to [device] and logs the outcome;
     * a failure is logged, not thrown.
     */
    public suspend fun applyDistanceUnit(device: UniDevice) {
        // With no preferences store bound, the metric default applies and Kilometres is written.
        val store = GlobalContext.getOrNull()?.getOrNull<UserPreferencesStore>()
        val unit = if (store?.useMetricSystem() ?: true) DistanceUnit.Kilometres else DistanceUnit.Miles
        try {
            val result = setUserConfig(unit, device)
            MapHelpers.logInfo(
                AppLogger.instance,
                "[EnvisionDistanceUnit] ${device.name} — app setting ${unit.label()}: ${result.describe}",
                LogCategory.EnvisionSession
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any failure, including NotConnected or a decoding error, ends here, so one device's
            // failure never reaches the caller.
            MapHelpers.logWarning(
                "[EnvisionDistanceUnit] ${device.name} — app setting ${unit.label()} not applied: ${e.message}",
                LogCategory.EnvisionSession
            )
        }
    }

    public suspend fun applyDistanceUnitToAll() {
        // Applies the persisted distance-unit preference to every connected
        // Envision device; other device types are skipped.
        val store = GlobalContext.getOrNull()?.getOrNull<DevicesStateStore>() ?: return
        // The connected list is read once, so devices connecting during the loop are not included.
        // Devices are handled one after another, each finishing its read, write and re-read before
        // the next starts.
        for (device in store.connectedDevicesFlow.value
            .filter { it.type == DeviceType.ENVISION }) {
            applyDistanceUnit(device)
        }
    }

    /**
     * Reads the distance-unit byte (offset 61) of the device's user config.
     * Propagates [PFDecodingException] to the caller.
     */
    @Throws(RalbeNiaQueryError.NotConnected::class, PFDecodingException::class)
    public suspend fun queryDistanceUnit(device: UniDevice): UByte {
        // The signed byte is reinterpreted as unsigned, so a stored -1 is returned as 255.
        return queryUserConfig(device).distanceUnit
    }

    /**
     * Reads the complete 67-byte user config. A reply of the wrong size or
     * with a failure flag raises [PFDecodingException]; no partial result is returned.
     */
    @Throws(RalbeNiaQueryError.NotConnected::class, PFDecodingException::class)
    public suspend fun queryUserConfig(device: UniDevice): UserConfig {
        val link = requireConnection(device)
        val userConfigCmd = EvUtils.buildPacket(Command.GET_USER_CONFIG, ByteArray(0))
        val payload = link.exchange(userConfigCmd, 121u, 122u, 3_000L).payload
        // Longer replies are rejected too, not truncated.
        if (payload.size != 67) {
            throw PFDecodingException("USER_CONFIG_RESP wrong size: ${payload.size} bytes (expected exactly 67)")
        }
        // Byte 0 is the success flag, so every record field sits one past its record offset.
        val success = payload[0].toUByte()
        if (success != 0x01.toUByte()) {
            throw PFDecodingException("USER_CONFIG_RESP reports failure (success byte = $success)")
        }
        // Bytes 28..59 hold the device name, terminated by the first NUL byte.
        val nameBytes = ArrayList<Byte>()
        for (b in payload.copyOfRange(28, 60)) {
            // Without a NUL, all 32 bytes form the name.
            if (b == 0.toByte()) {
                break
            }
            nameBytes.add(b)
        }
        val deviceName = String(nameBytes.toByteArray(), Charsets.UTF_8)
        // Layout: single bytes at 1..4, floats at 5..8, 9..12 and 13..16, the timezone short at
        // 17..18, then single-byte settings at 19..27.
        return UserConfig(
            brightness = payload[1 + 0].toUByte(),
            autoBrightness = payload[1 + 1].toUByte(),
            screenTimeout = payload[1 + 2].toUByte(),
            orientation = payload[1 + 3].toUByte(),
            homeLatitude = ByteReader.readFloat(5, payload),
            homeLongitude = ByteReader.readFloat(9, payload),
            homeAltitude = ByteReader.readFloat(13, payload),
            tzOffsetMinutes = ByteReader.readShort(17, payload),
            language = payload[1 + 18].toUByte(),
            dateFormat = payload[1 + 19].toUByte(),
            coordFormat = payload[1 + 20].toUByte(),
            tempUnit = payload[1 + 21].toUByte(),
            constellationLines = payload[1 + 22].toUByte(),
            constellationNames = payload[1 + 23].toUByte(),
            deepSky = payload[1 + 24].toUByte(),
            planets = payload[1 + 25].toUByte(),
            magnitudeLimit = payload[1 + 26].toUByte(),
            deviceName = deviceName,
            // Bytes 60..66 follow the device name.
            ledColor = payload[60].toUByte(),
            distanceUnit = payload[61].toUByte(),
            starsShown = payload[62].toUByte(),
            constellationStyle = payload[63].toUByte(),
            pointerStyle = payload[64].toUByte(),
            nightCatalog = payload[65].toUByte(),
            autoOffMinutes = payload[66].toUByte(),
        )
    }

    /**
     * Writes [metric] as the device's distance unit, keeping every other field as
     * read, then re-reads the config to verify the write.
     */
    @Throws(RalbeNiaQueryError.NotConnected::class, PFDecodingException::class)
    public suspend fun setUserConfig(metric: DistanceUnit, device: UniDevice): DistanceUnitWriteResult {
        val target = metric.code
        val before = queryUserConfig(device)

        // Short-circuit if no-op: avoid rewriting the record for no real delta.
        if (before.distanceUnit == target) {
            // Nothing is written or re-read, and verifiedMatches is true from the first read
            // alone.
            return DistanceUnitWriteResult(
                requested = target,
                before = before.distanceUnit,
                after = before.distanceUnit,
                skipped = true,
                acked = false,
                faithful = true,
            )
        }

        // Only the distance unit changes; every other field is written back as read.
        val desired = before.copy(distanceUnit = target)

        // Little-endian 66-byte payload: the record without its leading success byte.
        val buf = ByteBuffer.allocate(66).order(ByteOrder.LITTLE_ENDIAN)
        // Write order must mirror the read offsets. 4 bytes, 12 float bytes, 2 short bytes and 9
        // bytes make 27, the name brings this to 59, and 7 more fill exactly 66. One more put
        // throws BufferOverflowException.
        buf.put(desired.brightness.toByte())
        buf.put(desired.autoBrightness.toByte())
        buf.put(desired.screenTimeout.toByte())
        buf.put(desired.orientation.toByte())
        buf.putFloat(desired.homeLatitude)
        buf.putFloat(desired.homeLongitude)
        buf.putFloat(desired.homeAltitude)
        buf.putShort(desired.tzOffsetMinutes)
        buf.put(desired.language.toByte())
        buf.put(desired.dateFormat.toByte())
        buf.put(desired.coordFormat.toByte())
        buf.put(desired.tempUnit.toByte())
        buf.put(desired.constellationLines.toByte())
        buf.put(desired.constellationNames.toByte())
        buf.put(desired.deepSky.toByte())
        buf.put(desired.planets.toByte())
        buf.put(desired.magnitudeLimit.toByte())
        // Device name: 32 bytes, padded with NUL or truncated.
        val nameBytes = desired.deviceName.toByteArray(Charsets.UTF_8)
        // A name of exactly 32 bytes is stored without a NUL and reads back whole.
        val nameBuf = nameBytes.copyOf(32)
        buf.put(nameBuf)
        buf.put(desired.ledColor.toByte())
        buf.put(desired.distanceUnit.toByte())
        buf.put(desired.starsShown.toByte())
        buf.put(desired.constellationStyle.toByte())
        buf.put(desired.pointerStyle.toByte())
        buf.put(desired.nightCatalog.toByte())
        buf.put(desired.autoOffMinutes.toByte())
        // The buffer is filled completely, so the backing array is the full payload.
        val payload = buf.array()
        val cmd = EvUtils.buildPacket(Command.SET_USER_CONFIG, payload)

        val link = requireConnection(device)
        val ackPayload = link.exchange(cmd, 155u, 156u, 3_000L).payload
        // Bytes after the first are ignored.
        if (ackPayload.isEmpty()) {
            throw PFDecodingException("SET_USER_CONFIG_ACK too short: 0 bytes (expected 1)")
        }
        // Only 0x00 counts as a refusal, and any other first byte is taken as accepted. A refusal
        // is returned, not thrown, with after equal to before.
        if (ackPayload[0] == 0x00.toByte()) {
            return DistanceUnitWriteResult(
                requested = target,
                before = before.distanceUnit,
                after = before.distanceUnit,
                skipped = false,
                acked = false,
                faithful = false,
            )
        }

        // A positive ack does not prove the stored value: re-read and compare.
        val after = queryUserConfig(device)
        // The whole record is compared, so a change to any other field between the writes also
        // counts as a mismatch.
        return DistanceUnitWriteResult(
            requested = target,
            before = before.distanceUnit,
            after = after.distanceUnit,
            skipped = false,
            acked = true,
            faithful = (after == desired),
        )
    }

}
