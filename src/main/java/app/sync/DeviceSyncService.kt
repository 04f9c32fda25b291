package app.sync

import app.envision.control.ApplyCalibrationBanner
import app.envision.control.EnvisionControlStore
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Keeps what the app holds of each connected binocular in step with it; here, whether it still waits for its calibration. */
class DeviceSyncService(private val controlStore: EnvisionControlStore) {

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** Reads the anchor calibration of the binocular [uuid] again (ApplyCalibrationBanner): it waits for a calibration while it holds none. */
    suspend fun refreshCalibration(uuid: UUID, deviceId: String) = ApplyCalibrationBanner(uuid, controlStore, deviceId)()
}
