package app.quarator.catalog

/** A point of interest as TerrainBridge writes it into the terrain packet. */
class PoiEntry {
    var id: Long = 0L
    var name: String = ""
    var azimut: Float = 0f
    var altitude: Float = 0f
    var importance: Float = 0f
    var sectorIndex: Int = 0
}
