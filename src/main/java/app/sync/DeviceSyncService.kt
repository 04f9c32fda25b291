package app.sync

import app.envision.control.EnvisionControlStore
import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSession3
import device.protocol.AnchorStatus
import device.protocol.Command
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.update
import pf.protocol.PacketDecoder
import pf.protocol.PacketEncoder

/** Keeps what the app holds of each connected binocular in step with it; here, whether it still waits for its calibration. */
class DeviceSyncService(private val controlStore: EnvisionControlStore, private val sessions: EnvisionSession3) {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Reads the anchor telemetry of the binocular [uuid] again: it waits for a calibration while it holds none. */
    suspend fun refreshCalibration(uuid: UUID, deviceId: String) {
        val session = sessions.getSession(uuid) ?: return
        val telemetry = runCatching {
            val frame = session.transport.exchange(PacketEncoder.buildPacket(Command.GET_ANCHOR_TELEMETRY, ByteArray(0)), 162u, 163u, 4_000L)
            PacketDecoder.decodeAnchorTelemetry(frame.payload)
        }.getOrNull() ?: return
        val pending = telemetry.status() == AnchorStatus.NoCalibration
        controlStore.calibrationPendingUuids.update { if (pending) it + uuid else it - uuid }
    }
}
