/*
 * Pairs an untyped filter list with a POI configuration.
 */
package fennerex.models

import app.poi.POIConfiguration

data class POIFilterBuilder(val filters: List<*>, val configuration: POIConfiguration)
