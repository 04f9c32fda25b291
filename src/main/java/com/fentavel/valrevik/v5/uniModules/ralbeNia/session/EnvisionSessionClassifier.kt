/*
 * Decides what state a connected unit is in by sending probes in a fixed order and turning the
 * first usable answer into a UnitVerdict. The extended version probe (192/193) runs first, then
 * update status (182/183), then a cached or freshly read 54/55 firmware version, and finally the
 * handshake protocol version. Before any flat or bootloader layout verdict is returned, the link
 * state is checked, and a ReasonException withdraws the verdict. classify is the entry point: it
 * turns ReasonException and CommandRequestException into a logged null, so callers get either a
 * verdict or nothing.
 */
package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import app.envision.session.AppVersionLayout
import app.envision.session.BootLoopState
import app.envision.session.BootStateKind
import app.envision.session.BootloaderLayout
import app.envision.session.CommandRequestException
import app.envision.session.DeviceSession
import app.envision.session.EnvisionSession
import app.envision.session.FlatLayout
import app.envision.session.NoAnswerVerdict
import app.envision.session.ReasonException
import app.envision.session.UnitVerdict
import app.envision.session.WaitingForFirmwareVerdict
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import device.protocol.Command
import device.protocol.FirmwareVersion
import device.protocol.UpdateMeta
import kotlinx.coroutines.delay
import pf.protocol.Frame
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder
import java.util.concurrent.CancellationException

object EnvisionSessionClassifier {

    internal suspend fun classify(
        device: DeviceSession,
        debugOverride: BootStateKind?,
        session: EnvisionSession?,
    ): UnitVerdict? = try {
        // Any other exception from the probe chain is not caught here and reaches the caller.
        probeFirmware(device, debugOverride, session)
    } catch (e: ReasonException) {
        AppLogger.warning(
            "[EnvisionSession] ${device.deviceName} — classification ABANDONED: ${e.reason}. " +
                "No verdict, no route.",
            LogCategory.EnvisionSession,
        )
        null
    } catch (e: CommandRequestException) {
        AppLogger.warning(
            "[EnvisionSession] ${device.deviceName} — classification ABANDONED: ${e.message}. " +
                "No verdict, no route — a local send failure is not an answer.",
            LogCategory.EnvisionSession,
        )
        null
    }

    private fun linkStateReason(
        device: DeviceSession,
        session: EnvisionSession?,
    ): String? {
        // Each check returns a refusal reason. The first one that matches wins, and null means a
        // layout verdict may stand.
        if (device.layoutProven) {
            return "the A/B layout was already proven on this connection"
        }
        val stm32Version = device.mcuInfo?.stm32Version()
        if (stm32Version != null) {
            // Parts that do not parse are dropped. "1.3.9" gives [1,3,9], which is not refused.
            // "1.4" and "2.0" are refused. "1.x" gives only [1], so the version check is skipped.
            val parts = stm32Version.split(".").mapNotNull { it.trim().toIntOrNull() }
            if (parts.size >= 2) {
                val major = parts[0]
                val minor = parts[1]
                if (major > 1 || (major == 1 && minor >= 4)) {
                    return "54/55 reports STM32 $stm32Version — a unit that new cannot be flat"
                }
            }
        }
        // Telemetry timestamps are System.nanoTime() values; older than 3 s counts as stale.
        if (session != null && session.telemetryTimestamps.containsKey(device.peripheralID)) {
            val lastSeen = session.telemetryTimestamps[device.peripheralID]
            // A key present with a null value counts as stale. A timestamp 4 s old gives 4000 ms,
            // which is over 3000 and so returns a reason.
            if (lastSeen == null || (System.nanoTime() - lastSeen) / 1_000_000L > 3_000L) {
                return "the telemetry channel exists but has gone stale — the application is not answering"
            }
        }
        return null
    }

    /**
     * Gatekeeper for layout verdicts. linkStateReason decides whether the proposed layout is
     * returned or turned into a ReasonException, which classify logs as an abandoned
     * classification.
     */
    private fun checkLinkState(
        device: DeviceSession,
        session: EnvisionSession?,
        layout: BootStateKind,
        evidence: String,
    ): UnitVerdict {
        val reason = linkStateReason(device, session)
        if (reason != null) throw ReasonException(reason)
        return UnitVerdict(layout, evidence)
    }

    private fun bootStateVerdict(
        device: DeviceSession,
        meta: UpdateMeta?,
        evidence: String,
    ): UnitVerdict {
        // The order matters. An all-zero slotValid is checked before wdgBoots, so an empty unit is
        // reported as waiting even when wdg_boots is also 0.
        val slotValid = meta?.slotValid
        if (slotValid != null && slotValid.first == 0u && slotValid.second == 0u) {
            return UnitVerdict(
                WaitingForFirmwareVerdict,
                "$evidence, slotValid=[0,0] — no slot holds a bootable package, so this unit is " +
                    "WAITING for a firmware, not looping on one (${device.handshakeAttempts} beacon(s) seen)",
            )
        }
        val state = meta?.state()
        // A null meta gives wdgBoots 0, so a missing status always ends in the ReasonException
        // below unless slotValid already matched.
        val wdgBoots = meta?.wdgBoots ?: 0u
        if (wdgBoots == 0u) {
            throw ReasonException(
                "the bootloader answers and the application does not, but wdg_boots=0 " +
                    "(state ${state?.name ?: "unknown"}) — nothing has been reset by the watchdog, so " +
                    "this is not a loop. Most likely an install in progress. No verdict rather than a " +
                    "power-cycle instruction to a device writing its flash.",
            )
        }
        // Example: slotValid=[1,0] with wdg_boots=3 gives BootLoopState(3).
        return UnitVerdict(
            BootLoopState(wdgBoots.toInt()),
            "$evidence (state ${state?.name ?: "unknown"}, slotValid=[${meta?.slotValid?.first},${meta?.slotValid?.second}], wdg_boots=$wdgBoots): " +
                "something is bootable and the watchdog has been resetting it",
        )
    }

    /**
     * Uses the error's message when it has one, otherwise its class name, so the logged reason is
     * never empty.
     */
    private fun toProbeException(command: Short, e: RalbeNiaQueryError): CommandRequestException =
        CommandRequestException(e.message ?: e.javaClass.simpleName, command)

    /**
     * Reached only when 193 reports a non-zero responder, meaning the bootloader answered the
     * version probe.
     */
    private suspend fun classifyBootloader(device: DeviceSession): UnitVerdict {
        val meta = probeUpdateStatus(device)
        return bootStateVerdict(device, meta, "193 responder=1")
    }

    private suspend fun sendWithRetry(
        device: DeviceSession,
        packet: ByteArray,
        requestCommand: Short,
        expectedResponseCommand: Short,
        timeoutMs: Long,
    ): Frame {
        var lastSendFailure = "?"
        // Two attempts. Only SendFailed is retried, with a 150 ms pause after the first failure
        // only. Any other error, such as Unsupported or LinkLost, leaves on the first attempt.
        repeat(2) { index ->
            try {
                return device.transport.exchange(
                    packet, requestCommand.toUShort(), expectedResponseCommand.toUShort(), timeoutMs,
                )
            } catch (e: RalbeNiaQueryError.SendFailed) {
                lastSendFailure = e.detail
                if (index < 1) delay(SEND_FAILURE_RETRY_DELAY_MS)
            }
        }
        // Reached only after both sends failed locally. It carries the last failure detail, or "?"
        // if none was recorded.
        throw CommandRequestException(lastSendFailure, requestCommand)
    }

    private suspend fun probeUpdateStatus(device: DeviceSession): UpdateMeta? {
        // Returns null when the unit will not or cannot give a usable status. It throws only for
        // local send failures, a lost or absent link, and cancellation.
        return try {
            val packet = PacketEncoder.buildStatusRequest()
            val frame = sendWithRetry(device, packet, 182, 183, timeoutMs = 2_000L)
            val meta = PacketDecoder.decodeUpdateStatusResponse(frame.payload)
            // The decoded status is also stored on the device, so later readers see the latest 183
            // answer.
            device.updateMeta = meta
            meta
        } catch (e: CommandRequestException) {
            // Listed before the generic Exception clause so a local send failure is not mistaken
            // for a mute unit.
            throw e
        } catch (e: RalbeNiaQueryError.LinkLost) {
            throw toProbeException(182, e)
        } catch (e: RalbeNiaQueryError.NotConnected) {
            throw toProbeException(182, e)
        } catch (e: RalbeNiaQueryError.Unsupported) {
            device.markCommandUnsupported(e.command)
            null
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not swallowed by the catch-all below.
            throw e
        } catch (e: Exception) {
            null
        }
    }

    internal suspend fun probeFirmware(
        device: DeviceSession,
        debugOverride: BootStateKind?,
        session: EnvisionSession?,
    ): UnitVerdict {
        // A debug override skips every probe and the link-state check.
        if (debugOverride != null) {
            return UnitVerdict(debugOverride, "FORCED by debug override (${debugOverride.label}) — no probe was sent")
        }

        try {
            val packet = PacketEncoder.buildPacket(Command.GET_VERSION_EXT, ByteArray(0))
            val frame = sendWithRetry(device, packet, 192, 193, timeoutMs = 2_000L)
            val version = PacketDecoder.decodeVersionExtResponse(frame.payload)
            // The version is recorded and the device is marked alive and layout-proven before the
            // responder is inspected, so both branches below see that state.
            device.onBootInfo(version)
            device.markAlive("193 — extended version probe")
            device.markLayoutProven("193 answered — the update family is served")
            // Responder 0 means the application answered. Any other value goes on to the
            // update-status probe through classifyBootloader.
            return if (version.responder.toInt() == 0) {
                UnitVerdict(
                    AppVersionLayout,
                    "193 answered with responder=0 (application) — BL ${version.bootloaderVersion}, " +
                        "CM7 ${version.cm7Version}, CM4 ${version.cm4Version}, nRF ${version.nrfVersion}",
                )
            } else {
                classifyBootloader(device)
            }
        } catch (e: RalbeNiaQueryError.Unsupported) {
            device.markCommandUnsupported(e.command)
            return checkLinkState(
                device, session, BootloaderLayout,
                "154(192) — the firmware answered to refuse the probe: flat layout, application alive",
            )
        } catch (e: CommandRequestException) {
            // These rethrows must come before the catch-all. A ReasonException here can only come
            // from classifyBootloader, and it abandons classification rather than falling through
            // to 182.
            throw e
        } catch (e: ReasonException) {
            throw e
        } catch (e: RalbeNiaQueryError.LinkLost) {
            throw toProbeException(192, e)
        } catch (e: RalbeNiaQueryError.NotConnected) {
            throw toProbeException(192, e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The firmware sent nothing recognisable to 192: move to the update family.
        }

        // A second 182 request is sent here. It is separate from the one in classifyBootloader,
        // which only runs when 193 answered.
        val meta = probeUpdateStatus(device)
        if (meta != null) {
            device.markAlive("183 — update status")
            device.markLayoutProven("182 answered — the bootloader serves the update family")
            return bootStateVerdict(device, meta, "182 answered while 192 stayed mute")
        }

        // MCU info already known on the device avoids sending 54 again.
        val stm32MeasurementVersion = device.mcuInfo
        if (stm32MeasurementVersion != null) {
            return checkLinkState(
                device, session, FlatLayout,
                "54/55 answered (STM32 ${stm32MeasurementVersion.stm32Version()}, nRF ${stm32MeasurementVersion.nrfVersion()}) " +
                    "while 152/182/192 stayed mute: flat layout, application alive",
            )
        }
        try {
            val packet = PacketEncoder.buildFirmwareVersionRequest()
            val frame = sendWithRetry(device, packet, 54, 55, timeoutMs = 3_000L)
            val payload = frame.payload
            // A reply shorter than 6 bytes is thrown as a decoding error, which the catch-all
            // below treats like no answer.
            if (payload.size < 6) {
                throw PFDecodingException("FW_VERSION_RESP too short: ${payload.size} bytes (expected 6)")
            }
            // The six payload bytes go into FirmwareVersion in order, and the result is stored on
            // the device before the link-state check runs.
            val version = FirmwareVersion(payload[0], payload[1], payload[2], payload[3], payload[4], payload[5])
            device.recordMcuInfo(version)
            return checkLinkState(
                device, session, FlatLayout,
                "54/55 answered (STM32 ${version.stm32Version()}, nRF ${version.nrfVersion()}) while " +
                    "152/182/192 stayed mute: flat layout, application alive",
            )
        } catch (e: CommandRequestException) {
            throw e
        } catch (e: ReasonException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // No usable answer to 54: fall back to the handshake version.
        }

        // The last fallback. A handshake version alone still allows a layout verdict if the
        // link-state check passes.
        val protocolVersion = device.protocolVersion
        if (protocolVersion != null) {
            return checkLinkState(
                device, session, BootloaderLayout,
                "handshake answered (protocol v$protocolVersion) but no update family " +
                    "and no legacy read: flat layout, application alive",
            )
        }
        // NoAnswerVerdict is returned without a link-state check, so this path never throws a
        // ReasonException.
        return UnitVerdict(
            NoAnswerVerdict,
            "no answer to 152, 192, 182 or 54 — nothing proven, the app must not act",
        )
    }

    /**
     * Pause between the two attempts in sendWithRetry.
     */
    private const val SEND_FAILURE_RETRY_DELAY_MS = 150L
}
