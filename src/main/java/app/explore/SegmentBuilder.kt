/*
 * Computes sky tracks for bodies with fixed coordinates. The same right ascension (lowerBound) and
 * declination (upperBound) are precessed to each sample's date, then converted to altitude and
 * azimuth with the sidereal angle and latitude terms stored in AlgorithmInfo. Every sample yields
 * a value, so alt and az line up with sampleTimes, while ra, dec, mag and constellation hold a
 * single entry each. A body is marked as appearing if any sample has a positive altitude.
 */
package app.explore

import app.bodies.query.CelestialBody
import app.bodies.query.SearchObjectItem
import app.util.Angle
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.tan

/**
 * Builds the algorithm output ([WITSObjectValues]) from user research results,
 * computing the horizontal position of each body at every sample time.
 */
internal fun buildSegmentObjects(segments: List<CelestialBody>, alg: AlgorithmInfo): List<WITSObjectValues> =
    segments.map { thing ->
        val raValues = arrayListOf<Angle?>()
        val decValues = arrayListOf<Angle?>()
        var possiblyVisible = false

        val raLowerBound = thing.lowerBound
        val decUpperBound = thing.upperBound

        // alg.altitudes and alg.azimuths are filled in the same loop as sampleTimes, so index i is
        // valid for both.
        for (i in 0 until alg.sampleTimes.size) {
            val udt = AlgorithmInfo.epochJulianDate
            val jd = alg.altitudes[i]
            // Equatorial to horizontal coordinates
            val (topoRa, topoDec) = SolarUtils.precess(raLowerBound, decUpperBound, udt, jd)
            val rightAscensionRad = topoRa.radians()
            val declinationRad = topoDec.radians()

            val hourAngle = alg.azimuths[i].radians() - rightAscensionRad
            val hourAngleSin = sin(hourAngle).toFloat()
            val hourAngleCos = cos(hourAngle).toFloat()


            val altitudeRadians = asin(
                sin(declinationRad).toFloat() * alg.sinLatitude +
                        hourAngleCos * cos(declinationRad).toFloat() * alg.cosLatitude
            )

            // Negative atan2 results are shifted by 2π so that azimuth lies in [0, 2π).
            var azimuthRadians = atan2(-hourAngleSin, tan(declinationRad).toFloat() * alg.cosLatitude - alg.sinLatitude * hourAngleCos)

            if (azimuthRadians < 0f) {
                azimuthRadians += (2.0f * Math.PI.toFloat())
            }

            if (altitudeRadians > 0f) {
                possiblyVisible = true
            }

            // raValues and decValues hold altitude and azimuth in degrees and are emitted as alt
            // and az.
            raValues += Angle(altitudeRadians * 180f / Math.PI.toFloat())
            decValues += Angle(azimuthRadians * 180f / Math.PI.toFloat())
        }

        // The stored ra and dec are the coordinates before precession. constellation is null
        // unless the body is a SearchObjectItem, and a missing sortOrder becomes rate -1.
        WITSObjectValues(
            fentavelId = thing.id,
            name = thing.displayName,
            objectType = thing.resolveType(),
            isMessier = thing.isHighlighted,
            messierId = thing.priority,
            isStatic = true,
            rate = thing.sortOrder ?: -1,
            alt = raValues,
            az = decValues,
            ra = arrayListOf(raLowerBound),
            dec = arrayListOf(decUpperBound),
            mag = arrayListOf(thing.size.toFloat()),
            constellation = arrayListOf((thing as? SearchObjectItem)?.constellation),
            appearsAtSomePoint = possiblyVisible
        )
    }
