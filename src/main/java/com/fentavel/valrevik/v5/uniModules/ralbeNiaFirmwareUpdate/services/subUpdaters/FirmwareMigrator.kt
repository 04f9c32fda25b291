package com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.services.subUpdaters

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.RalbeNiaQueryError
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import device.protocol.Command
import app.filelog.AppLogger
import app.filelog.LogCategory
import logging.i
import logging.w
import app.firmware.stm.ProbeResult
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import app.envision.session.DeviceSession

/**
 * Preflights that must hold before an Envision migration runs: [1] 182 Silhouette-Line —
 * whether a bootloader answers; [2] USB_CONNECTED 56/57 — staging must not run with a
 * cable plugged in; [3] the battery level. A bootloader already present is a firmware
 * update, not a migration.
 *
 * The three 182 outcomes:
 *   - a `183` answer is [ProbeResult.Yes]: bootloader present;
 *   - an unsupported-command error is [ProbeResult.Refused]: the device answered, so its
 *     layout is flat;
 *   - any other query error is [ProbeResult.Silent]: the device did not answer, so 54/55
 *     must prove it is alive.
 */
class FirmwareMigrator(val session: DeviceSession) {

  /**
   * Checks every precondition of a migration. Throws [RalbeNiaMigrationError] on a failed
   * precondition; returns normally only when the unit is proven to be a live, migratable device.
   */
  @Throws(
    RalbeNiaMigrationError.AlreadyOnThisVersion::class,
    RalbeNiaMigrationError.BatteryUnsafe::class,
    RalbeNiaMigrationError.Unproven::class,
    RalbeNiaMigrationError.UsbConnected::class,
    PFDecodingException::class,
  )
  suspend fun runMigration(batteryLevel : Int?, requiredVersion: String?) {
    // 1. 182 Silhouette-Line — whether a bootloader answers. A silent probe must be backed by
    //    a 54/55 answer before the migration may go on.
    when (probeBootloader()) {
      // probeBootloader never returns No, so this arm only keeps the when exhaustive. Both arms
      // fall through to the USB and battery guards unless the versions match.
      ProbeResult.Yes, ProbeResult.No -> {
        val liveVersion = getVersionExt()
        // Exact string match: a null on either side never throws, and "1.2" does not equal
        // "1.2.0".
        if (requiredVersion != null && liveVersion != null && liveVersion == requiredVersion
        ) throw RalbeNiaMigrationError.AlreadyOnThisVersion(liveVersion)

        AppLogger.i("[EnvisionMigration] ${session.deviceName} — bootloader live=${liveVersion ?: "?"} required=${requiredVersion ?: "?"} → this is an UPDATE, not a migration", LogCategory.EnvisionSession)
      }

      ProbeResult.Refused -> {
        AppLogger.i("[EnvisionMigration] ${session.deviceName} — 182 refused (154): flat layout confirmed by an answer", LogCategory.EnvisionSession)
      }

      ProbeResult.Silent -> {
        hasBootloader("whether the device has a bootloader")
        AppLogger.i("[EnvisionMigration] ${session.deviceName} — 182 silent but 54/55 answers: a factory unit, which is the normal case here", LogCategory.EnvisionSession)
      }
    }

      // 2. USB_CONNECTED guard (USB_CONNECTED 56/57)
      when (val usb = checkUsbConnected()) {
        ProbeResult.Yes -> throw RalbeNiaMigrationError.UsbConnected()
        ProbeResult.No -> {}
        // Refused and Silent are both accepted only if 54/55 then answers; otherwise Unproven is
        // thrown with this reason.
        ProbeResult.Refused, ProbeResult.Silent -> {
          // An unknown USB state is accepted only while the device still answers.
          hasBootloader("whether USB is connected")
          AppLogger.w( "[EnvisionMigration] ${session.deviceName} — USB unknown (${usb.name}) but the device is alive: proceeding. Tell the user to unplug any cable.", LogCategory.EnvisionSession)
        }
      }

      // 3. Battery guard.
      if (batteryLevel == null || batteryLevel < 30) {
        throw RalbeNiaMigrationError.BatteryUnsafe(batteryLevel)
      }
  }

    // region helpers

    /**
     * Whether a bootloader answers a 182 Silhouette-Line request (183 reply). An unsupported-command
     * error maps to [ProbeResult.Refused], any other query error to [ProbeResult.Silent].
     */
    suspend fun probeBootloader() : ProbeResult {
      try {
         EnvisionSession.exchange(
          session.transport,
          PacketEncoder.buildStatusRequest(),
          182,
          183,
          2000L,
        )
      }
        catch (e: RalbeNiaQueryError.Unsupported) {
          return ProbeResult.Refused
        }
        catch (e: RalbeNiaQueryError) {
          return ProbeResult.Silent
        }
      // The 183 payload is not read; any reply that arrives counts as Yes.
      return ProbeResult.Yes
    }

    /** Whether USB is connected, asked with USB_CONNECTED 56/57. [ProbeResult.Yes] blocks the
     *  migration; an empty reply throws [PFDecodingException]. */
    @Throws(PFDecodingException::class)
    suspend fun checkUsbConnected() : ProbeResult {
      val payload: ByteArray
      try {
        payload = EnvisionSession.exchange(
          session.transport,
          PacketEncoder.buildRequest(Command.GET_USB_CONNECTED, ByteArray(0)),
          56,
          57,
          2000L,
        ).payload
      }
      catch (e: RalbeNiaQueryError.Unsupported) {
        return ProbeResult.Refused
      }
      catch (e: RalbeNiaQueryError) {
        return ProbeResult.Silent
      }
      // An empty reply throws instead of defaulting to No, so a truncated answer never lets
      // staging run.
      if (payload.isEmpty()) {
        throw PFDecodingException("USB_CONNECTED_RESP too short: ${payload.size} bytes (expected 1)")
      }
      // Only the first byte is read. Any non-zero value means connected, and extra bytes are
      // ignored.
      return if (payload[0] != 0.toByte()) ProbeResult.Yes else ProbeResult.No
    }

    /**
     * The device's extended version string (GET_VERSION_EXT 192/193). Used to recognise
     * "already on this build". Returns null on any query or decoding failure (treated by the
     * caller as "can't confirm it's already current", so the update proceeds).
     */
    suspend fun getVersionExt() : String? {
      try {
         return PacketDecoder.decodeVersionExtResponse(
          EnvisionSession.exchange(
            session.transport,
            PacketEncoder.buildRequest(Command.GET_VERSION_EXT, ByteArray(0)),
            192,
            193,
            2000L,
          ).payload
        ).bootloaderVersion
      }
      catch (e: Exception) {
        return null
      }
    }

    /** Sends the bare 54/55 question; throws [RalbeNiaMigrationError.Unproven] with [what]
     *  when the device does not answer. */
    @Throws(RalbeNiaMigrationError.Unproven::class)
    suspend fun hasBootloader(what : String) {
      try {
        EnvisionSession.exchange(
          session.transport,
          PacketEncoder.buildFirmwareVersionRequest(),
          54,
          55,
          2000L,
        )
      }
      catch (e: Exception) {
        throw RalbeNiaMigrationError.Unproven(what)
      }
    }

    // endregion helpers
}
