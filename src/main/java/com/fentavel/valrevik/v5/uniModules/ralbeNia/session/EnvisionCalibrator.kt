package com.fentavel.valrevik.v5.uniModules.ralbeNia.session

import app.envision.session.AnchorCalibrationOutcome
import app.envision.session.Calibrated
import app.envision.session.NotCalibrated
import app.envision.session.Unread
import app.envision.session.Unsupported
import device.protocol.AnchorStatus
import device.protocol.Command
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder

/** Reads the anchor calibration of connected binoculars for ApplyCalibrationBanner. */
object EnvisionCalibrator {

    /** Asks the binoculars [uuid] for their anchor telemetry (GET_ANCHOR_TELEMETRY): they wait for a calibration while they hold none. */
    suspend fun runAnchorCalibration(session: EnvisionSessionManager, uuid: UUID): AnchorCalibrationOutcome {
        val device = session.getSession(uuid) ?: return Unread
        return try {
            val frame = device.transport.exchange(PacketEncoder.buildPacket(Command.GET_ANCHOR_TELEMETRY, ByteArray(0)), 162u, 163u, 4_000L)
            if (PacketDecoder.decodeAnchorTelemetry(frame.payload).status() == AnchorStatus.NoCalibration) NotCalibrated else Calibrated
        } catch (e: RalbeNiaQueryError.Unsupported) {
            Unsupported
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Unread
        }
    }
}
