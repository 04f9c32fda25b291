/*
 * Pairs a width and a height dimension. ZERO holds two unspecified dimensions rather than
 * zero-valued ones.
 */
package app.size

import app.dimension.Dimension

data class Size(
    val width: Dimension,
    val height: Dimension
) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        /**
         * JvmField exposes ZERO to Java callers as a static field.
         */
        @JvmField
        val ZERO = Size(UnspecifiedDimension, UnspecifiedDimension)
    }

}
