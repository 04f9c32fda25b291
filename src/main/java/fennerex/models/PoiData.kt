package fennerex.models

/** One POI as read from the terrain engine, before FenneRexService turns it into a UniPoi. */
class PoiData {
    var id: Int = 0
    var name: String? = null
    var type: String? = null
    var coordinate: Coordinate? = null
    var azimuth: Float = 0f
    var altitude: Float = 0f
    var demElevation: Float = 0f
    var distance: Float = 0f
    var keyValues: Map<String, String> = emptyMap()
}
