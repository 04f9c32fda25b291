package app.quarator.catalog

import java.util.UUID

/**
 * Device location sample for indicator display.
 *
 * @param [peripheralID] Peripheral that produced this sample
 * @param [altitudeDeg] Altitude angle in degrees (0=horizon, 90=zenith)
 * @param [azimuthDeg] Azimuth angle in degrees (0=north, 90=east, 180=south, 270=west)
 * @param [receivedAtNanos] Timestamp in nanoseconds when the sample arrived
 * @param [windowMs] Animation window in milliseconds for moving to this sample
 */
data class Sample(
    val peripheralID: UUID,
    val altitudeDeg: Float,
    val azimuthDeg: Float,
    val receivedAtNanos: Long,
    val windowMs: Long
)
