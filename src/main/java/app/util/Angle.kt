package app.util

/**
 * An angle in degrees, as the catalogue and the sky views hold it. [radians] converts for the
 * trigonometry; [degrees] and [toFloat] give the stored value.
 */
data class Angle(@JvmField val value: Float) {
    val degrees: Float
        get() = value

    fun radians(): Float = (value * Math.PI / 180.0).toFloat()

    /** The same, as SolarUtils and ConstellationView read it. */
    val radians: Float
        get() = radians()

    fun toFloat(): Float = value

    fun doubleValue(): Double = value.toDouble()
}
