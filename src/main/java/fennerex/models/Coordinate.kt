package fennerex.models

/** A POI's position as the terrain engine gives it (FenneRexService.readPoi). */
data class Coordinate(val latitude: Double, val longitude: Double)
