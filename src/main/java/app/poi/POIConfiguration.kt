package app.poi

/** The POI filter configuration under the name that POIFilterBuilder uses. */
typealias POIConfiguration = app.poi.filter.PoiConfiguration
