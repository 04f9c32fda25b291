/*
 * Turns time-stamped position records of moving bodies into per-sample sky tracks. For each
 * segment it brackets every time in alg.sampleTimes between two consecutive records and linearly
 * interpolates right ascension, declination and the diameter value. It then precesses the result
 * to the sample's date and converts it to altitude and azimuth, using the sidereal angle and
 * latitude terms already computed in AlgorithmInfo. Records are expected in updatedAt order,
 * because bracketing takes the first record later than the sample. A sample that cannot be
 * bracketed gets null in every output list except the visibility flags, so those lists stay
 * aligned with sampleTimes.
 */
package app.explore

import app.bodies.query.BodyDetail
import mivelor.AppContext
import app.util.Angle
import com.fentavel.valrevik.utils.radecToConst
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Builds the algorithm output ([WITSObjectValues]) from user query results,
 * interpolating each segment at every sample time.
 */
internal fun buildInterpolatedPath(segments: List<List<BodyDetail>>, alg: AlgorithmInfo): List<WITSObjectValues> {
    // A segment with fewer than two records cannot be interpolated, so it maps to null and
    // mapNotNull drops it from the output.
    return segments.mapNotNull { segment ->
        if (segment.size < 2) return@mapNotNull null
        val firstSlot = alg.sampleTimes.first()
        val lastSlot = alg.sampleTimes.last()
        // A segment is kept only if the span from its first to its last updatedAt contains the
        // first sample time or the last sample time. A segment lying wholly inside or wholly
        // outside that window is dropped.
        if (!(segment.first().updatedAt <= firstSlot && segment.last().updatedAt >= firstSlot) &&
            !(segment.first().updatedAt <= lastSlot && segment.last().updatedAt >= lastSlot)) {
            return@mapNotNull null
        }

        // Allocate arrays for each sample time
        val raDegrees = ArrayList<Angle?>()
        val decDegrees = ArrayList<Angle?>()
        val magnitudes = ArrayList<Float?>()
        val ras = ArrayList<Angle?>()
        val declinations = ArrayList<Angle?>()
        val altitudeFlags: MutableList<Boolean> = ArrayList()
        val constellations = ArrayList<String?>()

        // The sample index also indexes alg.azimuths and alg.altitudes, which AlgorithmInfo fills
        // in the same loop as sampleTimes.
        alg.sampleTimes.forEachIndexed { sampleIndex, sampleTime ->
            val upperIndex = segment.indexOfFirst { sampleTime < it.updatedAt }
            // A result of -1 means every record is at or before the sample, and 0 means the sample
            // precedes the first record. In either case there is no pair of records to interpolate
            // between.
            if (upperIndex == -1 || upperIndex == 0) {
                raDegrees += null
                decDegrees += null
                magnitudes += null
                ras += null
                declinations += null
                constellations += null
                return@forEachIndexed
            }

            val lowerIndex = upperIndex - 1
            val lowerTime = segment[lowerIndex].updatedAt
            val upperTime = segment[upperIndex].updatedAt

            if (!(sampleTime <= upperTime && lowerTime <= sampleTime)) {
                raDegrees += null
                decDegrees += null
                magnitudes += null
                ras += null
                declinations += null
                constellations += null
                return@forEachIndexed
            }

            val startMillis = lowerTime.toDouble()
            val endMillis = upperTime.toDouble()
            val longitude = alg.longitude
            val lat = alg.latitude
            val startMillisSlot = alg.startMillis
            // Gives the linear position of the sample within the bracket; for example, records at
            // 100 and 200 with a sample at 150 give 0.5. Equal times would divide by zero, so the
            // factor falls back to 0 and the case is recorded through crashlytics when it is
            // available.
            val interpolationFactor = if(startMillis == endMillis){
                val msg = "parameters T1 and T2 are equals (= $startMillis) for object : ${segment[upperIndex].displayName}, at (lat:$lat,lon:$longitude,time:$startMillisSlot"
                AppContext.crashlytics()?.recordException(Throwable(msg))
                0.0f
            }else ((sampleTime - startMillis) / (endMillis - startMillis)).toFloat()

            // A factor outside [0, 1] is only recorded. The interpolation below still uses it
            // unclamped.
            if(!(0.0f <= interpolationFactor && interpolationFactor <= 1.0f)){
                val msg = "result not between t1 and t2 ($interpolationFactor) for object : ${segment[upperIndex].displayName}, at (lat:$lat,lon:$longitude,time:$startMillisSlot"
                AppContext.crashlytics()?.recordException(Throwable(msg))
            }

            val startPoint = segment[lowerIndex]
            val endPoint = segment[upperIndex]

            // Right ascension is read from each record's lowerBound and declination from its
            // upperBound.
            val startRa = startPoint.lowerBound
            val endRa = endPoint.lowerBound
            val startDec = startPoint.upperBound
            val endDec = endPoint.upperBound

            // Handle the 0/360 degrees wrap of the right ascension
            val rightAscensionStart: Float
            val rightAscensionEnd: Float
            // When the pair straddles 0/360 degrees, 360 is added to the value near zero so the
            // interpolation takes the short way round. For example, 355 and 5 become 355 and 365,
            // and a factor of 0.5 gives 360, which is left as is.
            if (startRa.value > 350f && endRa.value < 10f) {
                rightAscensionStart = startRa.value
                rightAscensionEnd = endRa.value + 360f
            } else if (startRa.value < 10f && endRa.value > 350f) {
                rightAscensionStart = startRa.value + 360f
                rightAscensionEnd = endRa.value
            } else {
                rightAscensionStart = startRa.value
                rightAscensionEnd = endRa.value
            }

            val interpolatedRa = interpolationFactor * rightAscensionEnd + (1 - interpolationFactor) * rightAscensionStart
            val interpolatedDec = interpolationFactor * endDec.value + (1 - interpolationFactor) * startDec.value

            // The constellation is looked up from the interpolated coordinates before precession.
            val realAstroConstantName = radecToConst(interpolatedRa.toDouble(), interpolatedDec.toDouble())
            val udt = AlgorithmInfo.epochJulianDate
            val jd = alg.altitudes[sampleIndex]

            // Precesses from AlgorithmInfo.epochJulianDate to this sample's value in alg.altitudes
            // before the horizontal conversion.
            val (topoRa, topoDec) = SolarUtils.precess(Angle(interpolatedRa), Angle(interpolatedDec), udt, jd)

            // Equatorial to horizontal coordinates
            val rightAscensionRad = topoRa.radians()
            val declinationRad = topoDec.radians()

            // The hour angle is the sample's sidereal angle minus the precessed right ascension,
            // in radians.
            val hourAngle = alg.azimuths[sampleIndex].radians() - rightAscensionRad
            val hourAngleSin = sin(hourAngle).toFloat()
            val hourAngleCos = cos(hourAngle).toFloat()


            // Altitude is asin(sinδ·sinφ + cosδ·cosφ·cosH), using the latitude sine and cosine
            // cached in AlgorithmInfo.
            val altitudeRadians = asin(
                sin(declinationRad).toFloat() * alg.sinLatitude +
                        hourAngleCos * cos(declinationRad).toFloat() * alg.cosLatitude
            )

            // atan2 can return a negative angle, so negative results are shifted by 2π into [0,
            // 2π); for example, -0.5 becomes about 5.78.
            var azimuthRadians = atan2(-hourAngleSin, tan(declinationRad).toFloat() * alg.cosLatitude - alg.sinLatitude * hourAngleCos)

            if (azimuthRadians < 0f) {
                azimuthRadians += (2.0f * Math.PI.toFloat())
            }

            // Only bracketed samples add a flag, so this list can be shorter than sampleTimes. It
            // is used only for appearsAtSomePoint.
            altitudeFlags += altitudeRadians > 0f

            // Magnitude interpolation
            val magnitude: Float = segment[upperIndex].diameter.value * interpolationFactor + (1 - interpolationFactor) * segment[lowerIndex].diameter.value

            // raDegrees and decDegrees receive altitude and azimuth in degrees and are emitted as
            // alt and az. ras and declinations keep the interpolated equatorial coordinates.
            raDegrees += Angle(altitudeRadians * 180f / Math.PI.toFloat())
            decDegrees += Angle(azimuthRadians * 180f / Math.PI.toFloat())
            ras += Angle(interpolatedRa)
            declinations += Angle(interpolatedDec)
            magnitudes += magnitude
            constellations += realAstroConstantName
        }

        // Identity fields come from the segment's first record, and a missing sortOrder becomes
        // rate -1.
        val head = segment.first()

        WITSObjectValues(
            fentavelId = head.id,
            name = head.displayName,
            objectType = head.resolveType(),
            isMessier = false,
            messierId = 0,
            isStatic = false,
            rate = head.sortOrder ?: -1,
            alt = raDegrees,
            az = decDegrees,
            ra = ras,
            dec = declinations,
            mag = magnitudes,
            constellation = constellations,
            appearsAtSomePoint = altitudeFlags.any { it }
        )
    }
}
