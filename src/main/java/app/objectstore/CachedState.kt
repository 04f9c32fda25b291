package app.objectstore

import app.data.geo.InstrumentType
import device.DeviceType
import device.JobType

// ─── Combined state cache ───

data class CachedState(
    val objectName: String,
    val altitude: Double?,
    val bestForDevice: InstrumentType?,
    val cardID: ULong?,
    val hasConnectedDevices: Boolean,
    val isOperator: Boolean,
    val jobType: JobType?,
    val deviceType: DeviceType?,
    val isGotoInProgress: Boolean,
    val canGoBelowHorizon: Boolean,
    val state: Extreme
)
