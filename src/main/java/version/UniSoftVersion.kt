/*
 * Holds a three-part numeric version that can be built from a string, compared and printed as
 * major.minor.fixNum. Parsing is lenient, so missing or non-numeric parts become 0.
 */
package version

import kotlinx.serialization.Serializable

@Serializable
data class UniSoftVersion(
    val major: Int = 0,
    val minor: Int = 0,
    val fixNum: Int = 0,
) : Comparable<UniSoftVersion> {

    constructor(string: String) : this(
        major = string.parsePart(0),
        minor = string.parsePart(1),
        fixNum = string.parsePart(2)
    )

    companion object {
        private fun String.parsePart(index: Int): Int {
            // Drop any suffix after "-" or "_" before splitting into numeric parts
            val cleaned = this.substringBefore("-")
                .substringBefore("_")
                .split(".")

            // For example, "2.5-beta" is cut to "2.5" and split into ["2","5"]. Index 2 is then
            // null, giving 2.5.0. "1.x.3" gives 1.0.3 because "x" fails toIntOrNull.
            return cleaned.getOrNull(index)?.trim()?.toIntOrNull() ?: 0
        }
    }

    /**
     * Fields are compared most significant first, so 1.10.0 ranks above 1.9.5.
     */
    override fun compareTo(other: UniSoftVersion): Int = when {
        major != other.major -> major.compareTo(other.major)
        minor != other.minor -> minor.compareTo(other.minor)
        else -> fixNum.compareTo(other.fixNum)
    }

    fun formatVersion(): String = "$major.$minor.$fixNum"

    override fun toString(): String = "$major.$minor.$fixNum"
}
