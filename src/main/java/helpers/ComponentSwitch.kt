package helpers

import app.R
import poi.POIType

/** The map pin icon of a kind of point of interest: the icon of its filter category (ui/sheets/TerrestrialFiltersSheet.kt). */
object ComponentSwitch {
    fun iconFor(type: POIType): Int = when (type.key.substringBefore('.')) {
        "place" -> R.drawable.signs
        "historic" -> R.drawable.historic
        "tourism" -> R.drawable.tourism
        "leisure" -> R.drawable.picnic
        else -> R.drawable.nature_filter
    }
}
