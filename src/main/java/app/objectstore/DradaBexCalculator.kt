/*
 * Converts a target's sky position into altitude and azimuth at every sample of an AlgorithmInfo
 * window built for the observer with a six-hour step, then passes the series to
 * buildDradaBexCurve. When fetchOnline is false, the target's fixed ra/dec is precessed from J2000
 * for each sample. Otherwise, ephemeris positions fetched through the session's body repository
 * are linearly interpolated to each sample time before the same conversion. Both paths fill lists
 * indexed by sample, so they stay aligned with the window's timestamps.
 */
package app.objectstore

import app.astro.GalbeTec
import app.astronomy.AlgorithmInfo
import app.astronomy.Astronomy
import app.astronomy.WITSDradaBexResult
import app.astronomy.WITSEphemeris
import app.curves.buildDradaBexCurve
import app.data.geo.SkyWindow
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.geo.Angles
import app.wits.GeoPoint
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

class DradaBexCalculator(
    val target: GalbeTec,
    val storeSource: SkyWindow,
    val observer: GeoPoint,
    val fetchOnline: Boolean,
    val session: ObjectStore
) {
    suspend fun compute(): Any? {
        // 6-hour step between sampled points
        val step = 21_600L
        // Per index, the window supplies timestamps, decs (used as the precession target epoch)
        // and ras (the angle the right ascension is subtracted from), plus the observer latitude's
        // sine and cosine.
        val timeRange = AlgorithmInfo(observer, step)
        val dradaBex: WITSDradaBexResult? = if (!fetchOnline) {
            // Fixed coordinates of the target
            val ra = target.ra
            val altitudes = ArrayList<Double?>()
            val azimuths = ArrayList<Double?>()
            var aboveHorizon = false
            for (i in 0 until timeRange.pointCount) {
                val precessed = Astronomy.precess(ra, target.dec, Astronomy.j2000Epoch, timeRange.decs[i].toDouble())
                val raRad = Angles.toRadians(precessed.ra)
                val decRad = Angles.toRadians(precessed.dec)
                val hour = Angles.toRadians(timeRange.ras[i].toDouble()) - raRad
                val sinH = sin(hour)
                val cosH = cos(hour)
                // This is the horizon conversion sin(alt) = sin(lat)·sin(dec) +
                // cos(lat)·cos(dec)·cos(H), so asin keeps the altitude within ±π/2.
                val altitude = asin(timeRange.sinLatitude * sin(decRad) + timeRange.cosLatitude * cos(decRad) * cosH)
                var azimuth = atan2(-sinH, tan(decRad) * timeRange.cosLatitude - timeRange.sinLatitude * cosH)
                // Wraps atan2's (-π, π] result into [0, 2π), so -π/2 becomes 3π/2, which is 270
                // degrees after conversion.
                if (azimuth < 0.0) azimuth += 2.0 * Math.PI
                if (altitude > 0.0) aboveHorizon = true
                altitudes.add(Angles.toDegrees(altitude))
                azimuths.add(Angles.toDegrees(azimuth))
            }
            WITSDradaBexResult(altitudes, azimuths, aboveHorizon, null, null, null)
        } else {
            // Moving object: interpolate between fetched ephemeris positions
            val bodyRepo = session.getSettings().bodyRepository
            val realPositions = if (bodyRepo == null) null else bodyRepo.fetchEphemeris(target.fentavelID, timeRange.rangeStart, timeRange.rangeEnd)
            // Ephemeris dates are multiplied by 1000, as the window timestamps are at each sample,
            // so both sides compare in one unit. A vMag of zero or below becomes null.
            val points = realPositions?.map { tlp -> WITSEphemeris(tlp.date * 1000, tlp.raDegrees, tlp.decDegrees, tlp.vMag.takeIf { it > 0f }) }
            if (points != null && points.size >= 2) {
                if (points.size < 2) {
                    null
                } else {
                    val altitudes = ArrayList<Double?>()
                    val azimuths = ArrayList<Double?>()
                    val rePointsFiltered = ArrayList<Double?>()
                    val riPointsFiltered = ArrayList<Double?>()
                    val magnitudes = ArrayList<Float?>()
                    var aboveHorizon = false
                    for (i in 0 until timeRange.pointCount) {
                        val ts = 1000L * timeRange.timestamps[i].toLong()
                        // This finds the first point strictly later than the sample. A result of
                        // -1 (sample at or after the last point) or 0 (sample before the first
                        // point) fails posIndex > 0, so the sample gets nulls.
                        val posIndex = points.indexOfFirst { it.timestamp > ts }
                        if (posIndex > 0 && points[posIndex - 1].timestamp <= ts && ts <= points[posIndex].timestamp) {
                            val prev = points[posIndex - 1]
                            val next = points[posIndex]
                            // Gives the fraction of the way from prev to next. For example, prev
                            // at 1000, next at 3000 and the sample at 1500 give 0.25. Equal
                            // timestamps would divide by zero, so 0.5 is used instead.
                            val ratio = if (prev.timestamp.toFloat() == next.timestamp.toFloat()) 0.5f else (ts.toFloat() - prev.timestamp.toFloat()) / (next.timestamp.toFloat() - prev.timestamp.toFloat())
                            var startRA = prev.ra.toFloat()
                            var endRA = next.ra.toFloat()
                            // Interpolate across the 0/360 degree wrap
                            if (startRA > 350f && endRA < 10f) endRA += 360f
                            else if (startRA < 10f && endRA > 350f) startRA += 360f
                            // After the wrap adjustment, 355 and 5 become 355 and 365, so ratio
                            // 0.5 yields 360 rather than 180. The interpolated value can therefore
                            // exceed 360 and is kept as is.
                            val interpRA = ((1f - ratio) * startRA + ratio * endRA).toDouble()
                            val interpDec = ((1f - ratio) * prev.dec.toFloat() + ratio * next.dec.toFloat()).toDouble()
                            val precessed = Astronomy.precess(interpRA, interpDec, Astronomy.j2000Epoch, timeRange.decs[i].toDouble())
                            val raRad = Angles.toRadians(precessed.ra)
                            val decRad = Angles.toRadians(precessed.dec)
                            val hour = Angles.toRadians(timeRange.ras[i].toDouble()) - raRad
                            val sinH = sin(hour)
                            val cosH = cos(hour)
                            val altitude = asin(timeRange.sinLatitude * sin(decRad) + timeRange.cosLatitude * cos(decRad) * cosH)
                            var azimuth = atan2(-sinH, tan(decRad) * timeRange.cosLatitude - timeRange.sinLatitude * cosH)
                            if (azimuth < 0.0) azimuth += 2.0 * Math.PI
                            if (altitude > 0.0) aboveHorizon = true
                            val vMagA = prev.vMag
                            val vMagB = next.vMag
                            // Magnitude is interpolated only when both neighbours have one.
                            val interpVMag = if (vMagA != null && vMagB != null) (1.0f - ratio) * vMagA + ratio * vMagB else null
                            altitudes.add(Angles.toDegrees(altitude))
                            azimuths.add(Angles.toDegrees(azimuth))
                            rePointsFiltered.add(interpRA)
                            riPointsFiltered.add(interpDec)
                            magnitudes.add(interpVMag)
                        } else {
                            // Samples outside the fetched span still add one null to each list,
                            // keeping every list the length of the window.
                            altitudes.add(null)
                            azimuths.add(null)
                            rePointsFiltered.add(null)
                            riPointsFiltered.add(null)
                            magnitudes.add(null)
                        }
                    }
                    WITSDradaBexResult(altitudes, azimuths, aboveHorizon, rePointsFiltered, riPointsFiltered, magnitudes)
                }
            } else {
                null
            }
        }
        // The value is null when there is no repository, no fetched data or fewer than two points.
        if (dradaBex == null) {
            AppLogger.instance.logWarning("[GalbeTecStore] Could not compute alt/az for '${target.name}'", LogCategory.Catalog)
            return null
        }
        val timestamps = timeRange.timestamps.map { ((it.toLong()) * 1000L) }
        return buildDradaBexCurve(storeSource, dradaBex.altitudes, dradaBex.azimuths, dradaBex.magnitudes, timestamps)
    }
}
