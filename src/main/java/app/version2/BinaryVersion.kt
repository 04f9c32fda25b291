/*
 * Stores a version as integer components, exposing the first three as major, minor and patch (each
 * -1 when absent) and the rest as extraParts. isAtLeast compares major, then minor, then patch.
 * Equality and hashing use those four values and require the same runtime class.
 */
package app.version2

abstract class BinaryVersion(vararg numbers: Int) {
    val components: IntArray = numbers

    // Missing components default to -1
    val major: Int = components.getOrNull(0) ?: -1
    val minor: Int = components.getOrNull(1) ?: -1
    val patch: Int = components.getOrNull(2) ?: -1

    // 3. Sub-vector buffer for anything beyond the first 3 components
    val extraParts: List<Int> = if (components.size > 3) {
        // Construction throws IllegalArgumentException when more than 1024 components are given.
        require(components.size <= 1024) {
            "BinaryVersion with length more than 1024 are not supported. Provided length ${components.size}."
        }
        components.drop(3)
    } else {
        emptyList()
    }

    /**
     * Example: 1.4.0 against (1, 3, 9) returns true at the minor step without checking patch.
     */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        return when {
            this.major > major -> true
            this.major < major -> false
            this.minor > minor -> true
            this.minor < minor -> false
            else -> this.patch >= patch
        }
    }

    // --- Structural Comparison ---
    override fun equals(other: Any?): Boolean {
        if (other == null || javaClass != other.javaClass) return false
        other as BinaryVersion
        return major == other.major &&
                minor == other.minor &&
                patch == other.patch &&
                extraParts == other.extraParts
    }

    override fun hashCode(): Int {
        var res = major
        res += 31 * res + minor
        res += 31 * res + patch
        res += 31 * res + extraParts.hashCode()
        return res
    }

    override fun toString(): String {
        // Stop at the first -1 placeholder
        val activeNodes = components.takeWhile { it != -1 }
        // No arguments, or a first component of -1, gives "unknown".
        if (activeNodes.isEmpty()) return "unknown"
        return activeNodes.joinToString(separator = ".")
    }
}
