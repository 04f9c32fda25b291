package mathutils

/** The interpolation of the camera animations (AzimuthAnimation). */
object Interpolation {
    /** The fraction [t] of the way from [from] to [to], added to [base]: (to - from) * t + base. */
    @JvmStatic
    fun lerp(to: Float, from: Float, t: Float, base: Float): Float = (to - from) * t + base
}
