package app.geo

/** The corners of a Web Mercator map tile, in degrees: (lat1, lon1) and (lat2, lon2). */
data class TileBounds(val lat1: Double, val lon1: Double, val lat2: Double, val lon2: Double)
