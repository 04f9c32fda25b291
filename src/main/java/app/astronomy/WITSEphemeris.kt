/*
 * One ephemeris row: timestamp, ra, dec and an optional vMag.
 */
package app.astronomy

data class WITSEphemeris(
    val timestamp: Long,
    val ra: Double,
    val dec: Double,
    val vMag: Float?,
)
