package app.explore

import mivelor.AppContext
import app.util.Angle
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.cos
import kotlin.math.sin

/**
 * Parameters of the fetching algorithm
 *
 * @param startMillis time bounds for observability time-lapses
 * @param endMillis
 * @param latitude viewpoint on Earth
 * @param longitude
 *
 */
class AlgorithmInfo(    val startMillis: Long,    val endMillis: Long,    val latitude: Angle,    val longitude: Angle){
    companion object{
        /** zero Index */
        const val zeroIndex = 0
        /** Reference time of the 12-hour block grid, in epoch seconds */
        val referenceEpochSeconds: Long = run {
            // Parsed in UTC with Locale.ROOT so the grid does not shift with device locale or time
            // zone. If parsing yields null, the current time is used instead.
            val fmt = SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss",
                Locale.ROOT
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }
            (fmt.parse("2025-11-13T08:41:34") ?: Date()).time / 1000L
        }

        /** Julian day of the 1st of January 2000, 12:00 UTC */
        val epochJulianDate = run {
            val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            cal.set(2000, Calendar.JANUARY, 1, 12, 0, 0)
            SolarUtils.computeSun(cal)
        }
    }

    /** Start of the first 12-hour block, in epoch seconds */
    val firstSlotSeconds: Long
    /** End of the last 12-hour block, in epoch seconds */
    val lastSlotSeconds: Long

    /** List of each sample time */
    val sampleTimes = ArrayList<Long>()
    /** Sidereal angle at each sample time */
    val azimuths = ArrayList<Angle>()
    /** Julian day at each sample time */
    val altitudes = ArrayList<Double>()

    val cosLatitude: Float
    val sinLatitude: Float


    init {
        // Compute the grid of 12-hour blocks covering [startSeconds, endSeconds].
        val startSeconds = startMillis / 1000L
        val endSeconds = endMillis / 1000L
        // Blocks are 43,200 s (12 h). A start 30 h after the reference gives block 2, so
        // firstSlotSeconds is the reference plus 24 h.
        val firstBlock = (startSeconds - referenceEpochSeconds) / 43_200L
        // The extra block makes the last slot end after endSeconds. An end exactly on a boundary
        // still gains a whole block.
        val lastBlock = ((endSeconds - referenceEpochSeconds) / 43_200L) + 1L
        firstSlotSeconds = referenceEpochSeconds + firstBlock * 43_200L
        lastSlotSeconds = referenceEpochSeconds + lastBlock * 43_200L

        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val firstSample = AppContext.alignedSlot(startSeconds, endSeconds, 5 * 60L)

        // Samples run every 300 s from startSeconds up to and including firstSample. If
        // firstSample is before startSeconds, all three lists stay empty. The lists are filled
        // together, so one index names the same sample in each.
        var t = startSeconds
        while (t <= firstSample) {
            cal.timeInMillis = t * 1000L
            sampleTimes += t
            azimuths += SolarUtils.localSiderealTime(cal, longitude)
            altitudes += SolarUtils.computeSun(cal)
            t += 5 * 60L
        }

        // Pre-compute latitude sin/cos
        val latitudeRadians = latitude.radians()
        cosLatitude = cos(latitudeRadians).toFloat()
        sinLatitude = sin(latitudeRadians).toFloat()
    }

    /**
     * Only the four constructor values are compared. The derived lists and slots are left out, and
     * hashCode uses the same four values.
     */
    override fun equals(other: Any?): Boolean {
        when{
            this === other -> return true
            other !is AlgorithmInfo ->return false
            startMillis != other.startMillis ->return false
            endMillis != other.endMillis ->return false
            latitude != other.latitude ->return false
            longitude != other.longitude ->return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = startMillis.hashCode()
        result = 31 * result + endMillis.hashCode()
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlgorithmInfo(startMillis=$startMillis, endMillis=$endMillis, latitude=$latitude, longitude=$longitude)"
    }


}
