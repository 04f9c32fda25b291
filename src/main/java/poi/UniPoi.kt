package poi

/** The point of interest of the terrain SDK, under the name that the catalog and sectors use. */
typealias UniPoi = UniPOI
