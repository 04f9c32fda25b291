package app.poi.filter

/**
 * The "maxdist" of each POI type in the filter that FenneRexService hands the terrain engine; a null
 * distance leaves "maxdist" out, so the engine applies no limit of its own to that type.
 */
data class PoiConfiguration(
    val hamlet: Int? = null,
    val village: Int? = null,
    val city: Int? = null,
    val peak: Int? = null,
    val pass: Int? = null,
    val mountain: Int? = null,
    val dam: Int? = null,
    val lake: Int? = null,
    val naturalWater: Int? = null,
    val lava: Int? = null,
    val river: Int? = null,
    val springWater: Int? = null,
    val hotel: Int? = null,
    val conservationArea: Int? = null,
    val mountainTrail: Int? = null,
    val volcano: Int? = null,
    val volcanoSmall: Int? = null,
    val ski: Int? = null,
    val forest: Int? = null,
    val glacier: Int? = null,
    val natureReserve: Int? = null,
    val nationalPark: Int? = null,
    val news: Int? = null,
    val earthquake: Int? = null,
    val incident: Int? = null,
) {
    companion object {
        val DEFAULT = PoiConfiguration()
    }
}
