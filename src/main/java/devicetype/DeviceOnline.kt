package devicetype

import app.envision.control.EnvisionControlStore
import device.ConnectionState
import device.DeviceType
import device.UniDevice
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.toJavaUuid
import org.koin.core.context.GlobalContext

/** Null for no device; true for a connected binocular. */
fun UniDevice?.isEnvisionOnline(): Boolean? =
    this?.let { it.type == DeviceType.ENVISION && it.status == ConnectionState.CONNECTED }

/** Null for no device; true for a connected telescope. */
fun UniDevice?.isTelescopeOnline(): Boolean? =
    this?.let { it.type != DeviceType.ENVISION && it.status == ConnectionState.CONNECTED }

/** False while the binocular control store holds the device as waiting for its calibration. */
@OptIn(ExperimentalUuidApi::class)
val UniDevice.isCalibrated: Boolean
    get() = GlobalContext.getOrNull()?.getOrNull<EnvisionControlStore>()
        ?.calibrationPendingUuids?.value?.contains((bleUuid ?: id).toJavaUuid()) != true
