package engine

import app.astro.GalbeTec
import app.astro.TimeLapse
import app.astro.UniMovingObjectData
import app.astro.UniStaticObjectData
import app.astronomy.AlgorithmInfo
import app.astronomy.Astronomy
import app.astronomy.WITSDradaBexResult
import app.astronomy.WITSEphemeris
import app.data.geo.SkyWindow
import app.geo.Angles
import app.wits.GeoPoint
import app.wits.SkyWindowMode
import app.wits.WitsRawResult
import astrodata.decDegrees
import astrodata.displayName
import astrodata.raDegrees
import cache.ComputeCache
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * The WITS catalogue engine ("what is there to see"). [computeRaw] gives each catalogue object its
 * altitude and azimuth at every 5-minute sample of the algorithm window; [computeInterpret] turns
 * those into the time windows in which the object stands inside the sky window.
 */
object CatalogEngine {

    /** Seconds between two samples of [AlgorithmInfo]. */
    private const val STEP_SECONDS = 300L

    /** The catalogue objects that have at least one observable window, with those windows. */
    class InterpretedResult(val entries: List<GalbeTec>)

    /**
     * [WitsRawResult.objects] holds, per object, a Pair of the catalogue entry (without windows)
     * and its [WITSDradaBexResult]; [WitsRawResult.timestamps] holds the sample times in epoch
     * seconds.
     */
    fun computeRaw(
        staticObjects: List<UniStaticObjectData>,
        movingObjects: List<UniMovingObjectData>,
        info: AlgorithmInfo,
        location: GeoPoint,
        cache: ComputeCache
    ): WitsRawResult = cache.getOrPut(info) {
        val objects = ArrayList<Any>()
        // Catalogue positions are J2000; one precession to the window start serves the whole
        // window, since precession moves a star by well under an arcsecond a day.
        val julianDate = info.decsDouble.firstOrNull() ?: Astronomy.j2000Epoch
        for (body in staticObjects) {
            val ra = body.raDegrees()
            val dec = body.decDegrees()
            val position = Astronomy.precessEquatorial(ra, dec, Astronomy.j2000Epoch, julianDate)
            val altitudes = ArrayList<Double>(info.pointCount)
            val azimuths = ArrayList<Double>(info.pointCount)
            for (i in 0 until info.pointCount) {
                addHorizontal(position.ra, position.dec, info, i, altitudes, azimuths)
            }
            val entry = GalbeTec(
                fentavelID = body.fentavelID,
                name = body.displayName(),
                messierID = body.messierID?.toIntOrNull() ?: -1,
                objectType = body.objectType,
                timeDependency = body.timeDependency,
                ra = ra,
                dec = dec,
                vMag = body.vMag,
                rate = body.rate ?: 0,
                timeLapses = emptyList(),
                rateBino = body.rateBino,
            )
            objects.add(Pair(entry, WITSDradaBexResult(altitudes, azimuths, altitudes.any { it > 0.0 }, null, null, null)))
        }
        for (rows in movingObjects.groupBy { it.fentavelID }.values) {
            val ephemerides = rows.sortedBy { it.date }.map { WITSEphemeris(it.date, it.raDegrees, it.decDegrees, it.vMag) }
            val ras = ArrayList<Double>(info.pointCount)
            val decs = ArrayList<Double>(info.pointCount)
            val magnitudes = ArrayList<Double>(info.pointCount)
            val altitudes = ArrayList<Double>(info.pointCount)
            val azimuths = ArrayList<Double>(info.pointCount)
            for (i in 0 until info.pointCount) {
                val sample = interpolate(ephemerides, info.timestamps[i])
                // A sample outside the ephemeris rows has no position and is never observable.
                val ra = sample?.ra ?: Double.NaN
                val dec = sample?.dec ?: Double.NaN
                ras.add(ra)
                decs.add(dec)
                magnitudes.add(sample?.vMag?.toDouble() ?: Double.NaN)
                val position = Astronomy.precessEquatorial(ra, dec, Astronomy.j2000Epoch, info.decsDouble[i])
                addHorizontal(position.ra, position.dec, info, i, altitudes, azimuths)
            }
            val first = rows.first()
            val now = interpolate(ephemerides, location.timestamp) ?: ephemerides.first()
            val entry = GalbeTec(
                fentavelID = first.fentavelID,
                name = first.displayName,
                messierID = -1,
                objectType = first.objectType,
                timeDependency = first.timeDependency,
                ra = now.ra,
                dec = now.dec,
                vMag = now.vMag ?: first.vMag,
                rate = first.rate ?: 0,
                timeLapses = emptyList(),
                rateBino = first.rateBino,
            )
            objects.add(Pair(entry, WITSDradaBexResult(altitudes, azimuths, altitudes.any { it > 0.0 }, ras, decs, magnitudes)))
        }
        WitsRawResult(location.timestamp, location.latitude, location.longitude, ArrayList<Any>(info.timestamps), objects)
    }

    /**
     * The windows, in epoch milliseconds, in which each object stands inside the sky: above the
     * horizon for [SkyWindowMode.ALL], inside [window] (altitude, azimuth, faintest magnitude) for
     * [SkyWindowMode.SKY_WINDOW]. Objects never inside are left out.
     */
    fun computeInterpret(
        raw: WitsRawResult,
        mode: SkyWindowMode,
        window: SkyWindow,
        cache: ComputeCache
    ): InterpretedResult = cache.getOrPut(listOf(raw.timestamp, raw.latitude, raw.longitude, raw.timestamps.size, mode, window)) {
        val skyWindow = mode == SkyWindowMode.SKY_WINDOW
        val minAlt = if (skyWindow) window.minAlt else 0.0
        val maxAlt = if (skyWindow) window.maxAlt else 90.0
        val entries = ArrayList<GalbeTec>()
        for (item in raw.objects) {
            @Suppress("UNCHECKED_CAST")
            val pair = item as Pair<GalbeTec, WITSDradaBexResult>
            val (entry, values) = pair
            if (!values.atLeastOneAltPositive) continue
            val windows = ArrayList<TimeLapse>()
            var openedAt = -1L
            for (i in 0 until raw.timestamps.size) {
                val time = raw.timestamps[i] as Long
                val magnitude = values.magnitudes?.get(i) ?: entry.vMag.toDouble()
                val altitude = values.altitudes[i]
                val inside = altitude >= minAlt && altitude <= maxAlt &&
                    (!skyWindow || (inAzimuth(values.azimuths[i], window.minAz, window.maxAz) && magnitude <= window.vMagMax))
                if (inside && openedAt < 0) openedAt = time
                if (!inside && openedAt >= 0) {
                    windows.add(TimeLapse(openedAt * 1000L, time * 1000L))
                    openedAt = -1L
                }
            }
            if (openedAt >= 0) {
                windows.add(TimeLapse(openedAt * 1000L, ((raw.timestamps.last() as Long) + STEP_SECONDS) * 1000L))
            }
            if (windows.isNotEmpty()) entries.add(entry.copy(timeLapses = windows))
        }
        InterpretedResult(entries)
    }

    /** An azimuth range with its start above its end wraps through north. */
    private fun inAzimuth(azimuth: Double, start: Double, end: Double): Boolean =
        if (start <= end) azimuth in start..end else azimuth >= start || azimuth <= end

    /**
     * Altitude and azimuth (degrees, azimuth from north through east) of an equatorial position at
     * sample [index], from the local sidereal time that [AlgorithmInfo] keeps in its ras series.
     */
    private fun addHorizontal(
        raDeg: Double,
        decDeg: Double,
        info: AlgorithmInfo,
        index: Int,
        altitudes: ArrayList<Double>,
        azimuths: ArrayList<Double>
    ) {
        val decRad = Angles.toRadians(decDeg)
        val hourAngle = Angles.toRadians(info.rasDouble[index]) - Angles.toRadians(raDeg)
        val altitude = asin(sin(decRad) * info.sinLatitude + cos(decRad) * info.cosLatitude * cos(hourAngle))
        var azimuth = atan2(-sin(hourAngle), tan(decRad) * info.cosLatitude - info.sinLatitude * cos(hourAngle))
        if (azimuth < 0) azimuth += 2.0 * Math.PI
        altitudes.add(Angles.toDegrees(altitude))
        azimuths.add(Angles.toDegrees(azimuth))
    }

    /**
     * The position at [time] (epoch seconds), linear between the two ephemeris rows around it, or
     * null when the rows do not reach [time]. Right ascension is interpolated the short way round.
     */
    private fun interpolate(rows: List<WITSEphemeris>, time: Long): WITSEphemeris? {
        if (rows.isEmpty() || time < rows.first().timestamp || time > rows.last().timestamp) return null
        val after = rows.indexOfFirst { it.timestamp >= time }
        val b = rows[after]
        if (b.timestamp == time || after == 0) return b
        val a = rows[after - 1]
        val f = (time - a.timestamp).toDouble() / (b.timestamp - a.timestamp)
        var deltaRa = b.ra - a.ra
        if (deltaRa > 180.0) deltaRa -= 360.0
        if (deltaRa < -180.0) deltaRa += 360.0
        val ra = ((a.ra + deltaRa * f) % 360.0 + 360.0) % 360.0
        val dec = a.dec + (b.dec - a.dec) * f
        val vMag = if (a.vMag != null && b.vMag != null) (a.vMag + (b.vMag - a.vMag) * f).toFloat() else a.vMag ?: b.vMag
        return WITSEphemeris(time, ra, dec, vMag)
    }
}
