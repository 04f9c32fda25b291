package app.catalog4

import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.catalog3.Terrestrial

/** Gives the name that the app shows for a catalog item (SkyObject.formatter). */
interface NameFormatter {
    fun getItemName(item: SkyObject): String
}

/** The names the items carry: a sky object's display name, a point of interest's local name. */
object DefaultNameFormatter : NameFormatter {
    override fun getItemName(item: SkyObject): String = when (item) {
        is Celestial -> item.obj.displayName
        is Terrestrial -> item.poi.localizedName
        else -> item.identifier
    }
}
