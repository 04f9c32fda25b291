package app.ui3

import app.data.geo.SkyWindow

/**
 * A picker's change of one bound of [skyWindow]: 0 and 1 are the altitude start and end, 2 and 3
 * the azimuth start and end. The window with that bound moved goes to [onChange].
 */
class AppSession(
    private val skyWindow: SkyWindow,
    private val onChange: Function1<Any?, Any?>,
    private val bound: Int,
) : (Float) -> Unit {
    override fun invoke(angle: Float) {
        val value = angle.toDouble()
        onChange(
            when (bound) {
                0 -> skyWindow.copy(minAlt = value)
                1 -> skyWindow.copy(maxAlt = value)
                2 -> skyWindow.copy(minAz = value)
                else -> skyWindow.copy(maxAz = value)
            }
        )
    }
}
