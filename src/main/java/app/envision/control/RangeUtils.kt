package app.envision.control

/** Keeps values of the binocular controls in their range. */
object RangeUtils {
    /** [value] limited to [min]..[max]; 1.4 in 0..1 gives 1.0. */
    @JvmStatic
    fun clamp(value: Float, min: Float, max: Float): Float = value.coerceIn(min, max)
}
