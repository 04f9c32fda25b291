/*
 * Wraps a queried object as a displayable body. The first eight constructor values go to
 * CelestialBody; the rest add constellation, distance, magnitude, catalogue ids and colorHex. The
 * overrides derive size from magnitude, priority and highlighting from the Messier id, and a
 * display name from the first usable name or catalogue id.
 */
package app.bodies.query

import reflect.StringUtils
import app.util.Angle

class SearchObjectItem(
    id: Long,
    objectType: Int,
    name: String?,
    altName: String?,
    rate: Int,
    lower: Angle?,
    upper: Angle?,
    sizeOverride: Int?,
    val constellation: String?,
    val distance: Distance?,
    val magnitude: UniFloat?,
    val messierId: String?,
    val ngcId: String?,
    val icId: String?,
    val barnardId: String?,
    val caldwellId: String?,
    val colorHex: String?,
) : CelestialBody(
    id,
    objectType,
    name,
    altName,
    rate,
    lower,
    upper,
    sizeOverride
) {
    /**
     * A missing magnitude, or a magnitude whose value is null, yields Double.MAX_VALUE instead of
     * throwing.
     */
    override fun getSize(): Double =
        magnitude?.value?.toDouble() ?: Double.MAX_VALUE.toDouble()

    /**
     * Priority is the Messier id read as an integer. "31" gives 31, while a null, blank or
     * non-numeric id such as "31a" gives 0.
     */
    override fun getPriority(): Int
        {
            if (StringUtils.hasText(messierId)) {
                val number: Int? = messierId?.let { it.toIntOrNull() }
                if (number != null) return number
            }
            return 0
        }

    override fun isHighlighted(): Boolean =
        StringUtils.hasText(messierId)

    /**
     * Takes the first of altName, name, then the Messier, NGC, IC, Barnard and Caldwell ids that
     * passes StringUtils.hasText, prefixing catalogue ids. If none passes, the result is "Not
     * named".
     */
    override fun getDisplayName(): String {
        var str: String?
        if (StringUtils.hasText(this.altName)) {
            str = altName
        } else if (StringUtils.hasText(this.name)) {
            str = this.name
        } else if (StringUtils.hasText(this.messierId)) {
            str = StringUtils.withPrefix(this.messierId!!, "M")
        } else if (StringUtils.hasText(this.ngcId)) {
            str = StringUtils.withPrefix(this.ngcId!!, "NGC ")
        } else if (StringUtils.hasText(this.icId)) {
            str = StringUtils.withPrefix(this.icId!!, "IC ")
        } else if (StringUtils.hasText(this.barnardId)) {
            str = StringUtils.withPrefix(this.barnardId!!, "Barnard")
        } else if (!StringUtils.hasText(this.caldwellId)) {
            str = "Not named"
        } else {
            str = StringUtils.withPrefix(this.caldwellId!!, "Caldwell ")
        }
        // Messier objects always lead with their catalogue label
        if (StringUtils.hasText(this.messierId)) {
            val messierLabel = StringUtils.withPrefix(this.messierId!!, "M")
            // When neither name is usable, the chosen text already is the Messier label, and this
            // check keeps it from showing up twice.
            if (str != messierLabel) {
                str = messierLabel + " - " + str
            }
        }
        return str ?: "Not named"
    }
}
