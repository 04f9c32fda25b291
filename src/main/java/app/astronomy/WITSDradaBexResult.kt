/*
 * Holds altitude and azimuth lists, a positive-altitude flag, and optional ras, decs and
 * magnitudes lists.
 */
package app.astronomy

data class WITSDradaBexResult(
    val altitudes: ArrayList<Double>,
    val azimuths: ArrayList<Double>,
    val atLeastOneAltPositive: Boolean,
    val ras: ArrayList<Double>?,
    val decs: ArrayList<Double>?,
    val magnitudes: ArrayList<Double>?,
)
