package app.quarator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Size entry of a deep-sky object.
 *
 * @param major Major axis.
 * @param minor Minor axis.
 * @param angle Angle.
 */
@Serializable
data class SizeEntry(
    val major: Float,
    val minor: Float,
    val angle: Float
)

/**
 * Mapping of catalogue entries to their sizes.
 *
 * @param byObjectId Optional map of catalogue database IDs to their dimensions.
 * @param messier Optional map of Messier identifiers to their dimensions.
 * @param ngc Map of NGC identifiers to their dimensions.
 * @param ic Map of IC identifiers to their dimensions.
 */
@Serializable
data class DSOSizeMapping(
    @SerialName("by_fentavel_id")
    val byObjectId: Map<ULong, SizeEntry>? = null,
    val messier: Map<String, SizeEntry>? = null,
    val ngc: Map<String, SizeEntry> = emptyMap(),
    val ic: Map<String, SizeEntry> = emptyMap()
) {
    /**
     * Every map is printed in full, so the output grows with the entry count. An absent map prints
     * as null.
     */
    override fun toString(): String = "DSOSizeMapping(byObjectId=$byObjectId, messier=$messier, ngc=$ngc, ic=$ic)"
}
