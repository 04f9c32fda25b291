package app.onboarding2

import android.util.Patterns

/**
 * Reads what the user types in the coordinate, duration and login fields: hours-minutes-seconds
 * ("12h 30m 0.00s", "12:30:00"), degrees-minutes-seconds ("+12° 30' 36.00\"", "-0 30 0") and
 * email logins. Each parse returns null for text it cannot read; ranges are the callers' checks.
 */
object CoordinateParser {

    /** A sign, then up to three numbers with the unit marks or separators that the fields show. */
    private val PARTS = Regex("""^\s*([+-])?\s*(\d+)(?:(?:\s*[hd°:]\s*|\s+)(\d+)(?:(?:\s*[m':]\s*|\s+)(\d+(?:\.\d+)?))?)?\s*[hmsd°'":]?\s*$""")

    @JvmStatic
    fun isValid(login: String?): Boolean =
        login != null && Patterns.EMAIL_ADDRESS.matcher(login.trim()).matches()

    @JvmStatic
    fun parseHms(text: String?): HourMinSec? {
        val m = PARTS.matchEntire(text ?: return null) ?: return null
        if (m.groupValues[1] == "-") return null
        return HourMinSec(m.groupValues[2].toInt(), m.groupValues[3].ifEmpty { "0" }.toInt(), m.groupValues[4].ifEmpty { "0" }.toFloat())
    }

    @JvmStatic
    fun parseDms(text: String?): DegMinSec? {
        val m = PARTS.matchEntire(text ?: return null) ?: return null
        return DegMinSec(m.groupValues[1] == "-", m.groupValues[2].toInt(), m.groupValues[3].ifEmpty { "0" }.toInt(), m.groupValues[4].ifEmpty { "0" }.toFloat())
    }

    /** Degrees-minutes-seconds text as signed decimal degrees. */
    @JvmStatic
    fun parseLatitude(text: String?): Double? = parseDms(text)?.toDegrees()

    @JvmStatic
    fun parseLongitude(text: String?): Double? = parseDms(text)?.toDegrees()

    private fun DegMinSec.toDegrees(): Double {
        val value = deg + minutes / 60.0 + seconds / 3600.0
        return if (isNegative) -value else value
    }
}
