/*
 * Holds altitude and azimuth as already formatted display strings.
 */
package app.gallery3

data class DradaBex(val alt: String, val az: String)
