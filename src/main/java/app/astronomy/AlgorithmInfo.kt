/*
 * Builds, from a location's timestamp and a window length, a 5-minute sample series and a range
 * aligned to 12-hour steps. Construction runs in declaration order: the first init block fixes the
 * range bounds. The second fills timestamps, ras and decs through Astronomy calls and derives the
 * counts and latitude values, and the array properties after it copy those lists. Equality and
 * hashing use only start, end and coordinates, from which every other value follows.
 */
package app.astronomy

import app.geo.Angles
import app.wits.GeoPoint
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class AlgorithmInfo(location: GeoPoint, windowSeconds: Long) {
    /**
     * The location timestamp is read as seconds and scaled to milliseconds, and the window is
     * added the same way, so a window of 3600 ends 3,600,000 ms later.
     */
    val startMillis: Long = location.timestamp * 1000L
    val endMillis: Long = startMillis + windowSeconds * 1000L
    val latitude: Double = location.latitude
    val longitude: Double = location.longitude

    // Range bounds snapped to 12-hour steps counted from Unix time 1442620800,
    // starting one step before the step that holds the start time.
    val rangeStart: Long
    val rangeEnd: Long

    init {
        val startSec = startMillis / 1000L
        val endSec = endMillis / 1000L
        val epochUnix = 1442620800L

        // Integer division gives the step index. A start 100000 s past 1442620800 is step 2, so
        // rangeStart lands 43200 s past it, and an end 103600 s past gives step 3, so rangeEnd
        // lands 129600 s past it.
        val thisRsTs = (startSec - epochUnix) / 43200L
        val nextRsTs = (endSec - epochUnix) / 43200L + 1L

        rangeStart = epochUnix + (thisRsTs - 1L) * 43200L
        rangeEnd = epochUnix + nextRsTs * 43200L
    }

    val timestamps = mutableListOf<Long>()
    val ras = mutableListOf<Double>()
    val decs = mutableListOf<Double>()
    val cosLatitude: Float
    val sinLatitude: Float
    val pointCount: Int
    val durationSeconds: Long

    init {
        val stepSeconds = 300L  // Constant 300-second steps
        var currentSec = startMillis / 1000L
        val endSec = endMillis / 1000L

        // Generate 5-minute epoch series over the requested window
        while (currentSec < endSec) {
            timestamps.add(currentSec)

            val lst = Astronomy.localSiderealTime(longitude, currentSec)
            ras.add(lst)

            val jd = Astronomy.julianDateFromMillis(currentSec)
            decs.add(jd)

            currentSec += stepSeconds
        }

        pointCount = timestamps.size
        // Both bounds sit on 43200 s steps, so the duration is a multiple of 12 hours.
        durationSeconds = rangeEnd - rangeStart

        // Latitude in radians, kept as cos/sin
        cosLatitude = cos(Angles.toRadians(latitude)).toFloat()
        sinLatitude = sin(Angles.toRadians(latitude)).toFloat()
    }

    /**
     * These are declared after the init blocks so they copy the already filled lists; declared
     * earlier, they would be empty.
     */
    val decsDouble: DoubleArray = decs.toDoubleArray()
    val rasDouble: DoubleArray = ras.toDoubleArray()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlgorithmInfo) return false
        if (startMillis != other.startMillis) return false
        if (endMillis != other.endMillis) return false
        // Comparing with compareTo matches Double.hashCode, so NaN equals NaN and 0.0 differs from
        // -0.0.
        if (latitude.compareTo(other.latitude) != 0) return false
        return longitude.compareTo(other.longitude) == 0
    }

    override fun hashCode(): Int {
        var result = startMillis.hashCode()
        result = result * 31 + endMillis.hashCode()
        result = result * 31 + latitude.hashCode()
        return result * 31 + longitude.hashCode()
    }

    override fun toString(): String = """
                AlgorithmInfo:
                - Range: ${Instant.fromEpochSeconds(rangeStart, 0L).toLocalDateTime(TimeZone.UTC)} to ${Instant.fromEpochSeconds(rangeEnd, 0L).toLocalDateTime(TimeZone.UTC)}
                - Duration: ${durationSeconds / 3600}h
                - Timestamps: ${pointCount} points (every 5 min)
                - Latitude: sin=$sinLatitude, cos=$cosLatitude
                """.trimIndent()
}
