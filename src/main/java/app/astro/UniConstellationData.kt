/*
 * Serializable record pairing a constellation's code and name with raw label coordinates and two
 * polyline lists.
 */
package app.astro

import kotlinx.serialization.Serializable

@Serializable
data class UniConstellationData(
    val code         : String,
    val name         : String,
    val labelRa      : Long,
    val labelDec     : Long,
    val mainPolylines: List<List<ULong>>,
    val iauPolylines : List<List<ULong>>,
)
