/*
 * Holds a product ID with its altitude and azimuth reading.
 */
package app.devices

data class UniTelescopePointing(val productID: String, val altitude: Float,  val azimuth: Float)
