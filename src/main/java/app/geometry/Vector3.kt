package app.geometry

/**
 * A position as the telescope link keeps it: x is the latitude, y the longitude and z the altitude.
 * NaN marks a coordinate that was never set.
 */
data class Vector3(
    var x: Double = Double.NaN,
    var y: Double = Double.NaN,
    var z: Double = Double.NaN,
) {
    val latitude: Double get() = x
    val longitude: Double get() = y

    companion object {
        @JvmStatic
        fun copy(v: Vector3): Vector3 = v.copy()
    }
}
