/*
 * Bundles altitude bounds, azimuth bounds and the largest visual magnitude into one set of search
 * limits. It is compared and hashed by value, with vMagMax compared through compareTo so that NaN
 * matches NaN.
 */
package app.explore

import app.util.Angle

class WITSParameters(val minAlt:Angle,val maxAlt:Angle, val minAz:Angle,val maxAz:Angle, val vMagMax:Float) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WITSParameters) return false

        if (minAlt != other.minAlt) return false
        if (maxAlt != other.maxAlt) return false
        if (minAz != other.minAz) return false
        if (maxAz != other.maxAz) return false
        if (vMagMax.compareTo(other.vMagMax) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = minAlt.hashCode()
        result = 31 * result + maxAlt.hashCode()
        result = 31 * result + minAz.hashCode()
        result = 31 * result + maxAz.hashCode()
        result = 31 * result + vMagMax.hashCode()
        return result
    }

    override fun toString(): String {
        return "WITSParameters(minAlt=$minAlt, maxAlt=$maxAlt, minAz=$minAz, maxAz=$maxAz, vMagMax=$vMagMax)"
    }

    companion object {
        /**
         * These shared presets are built once with the companion. The first two span azimuth 0 to
         * 360 up to magnitude 20 and differ only in the lowest altitude, 0 versus -90. The default
         * limits altitude to 20 through 85 and magnitude to 5.
         */
        val highSkyParameters = WITSParameters(Angle(0f), Angle(90f), Angle(0f), Angle(360f), 20f)
        val fullSkyParameters = WITSParameters(Angle(-90f), Angle(90f), Angle(0f), Angle(360f), 20f)
        val defaultParameters = WITSParameters(Angle(20f), Angle(85f), Angle(0f), Angle(360f), 5f)
    }
}
