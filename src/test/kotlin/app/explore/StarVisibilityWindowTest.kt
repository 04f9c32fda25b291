package app.explore

import app.bodies.query.BodyDetail
import app.bodies.query.DistanceUA
import app.bodies.query.SearchObjectItem
import app.bodies.query.UniFloat
import app.util.Angle
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The explore job as SearchReportTask runs it: SolarUtils.fetchAll samples a star's altitude and
 * azimuth over the window, then ComputeTask keeps the time during which it stands inside the default
 * sky window (altitude 20..85 degrees). Seen from Paris, Sirius culminates at about 24.4 degrees
 * near 23:56 UT on 2023-12-31, so it is inside for some 3.7 hours centred on its transit.
 */
class StarVisibilityWindowTest {

    @Test
    fun siriusIsInsideTheSkyWindowAroundItsTransitOverParis() = runBlocking {
        val start = 1704045600000L // 2023-12-31 18:00 UTC
        val latitude = Angle(48.8566f)
        val longitude = Angle(2.3522f)
        val info = AlgorithmInfo(start, start + 12 * 3600_000L, latitude, longitude)
        // Object type 4 falls in the Star category; magnitude -1.46.
        val sirius = SearchObjectItem(1L, 4, "Sirius", null, 0, Angle(101.2872f), Angle(-16.7161f), null,
            null, null, UniFloat(-1.46f), null, null, null, null, null, null)

        val raw = SolarUtils.fetchAll(emptyList(), listOf(sirius), latitude, longitude, info, false)
        val windows = ComputeTask(raw, WITSParameters.defaultParameters).run()
            .result.single().timeLapses

        val window = windows.single()
        val transit = 1704066972L // 2023-12-31 23:56:12 UTC, in seconds like the samples
        assertEquals(transit.toDouble(), (window.start + window.end) / 2.0, 120.0)
        assertEquals(3.67 * 3600, (window.end - window.start).toDouble(), 0.1 * 3600)
    }

    @Test
    fun aPlanetWithASingleEphemerisRowStillGetsItsResult() = runBlocking {
        val start = 1704045600000L
        val info = AlgorithmInfo(start, start + 12 * 3600_000L, Angle(48.8566f), Angle(2.3522f))
        // One ephemeris row for Mars, so its id is shared with no other request.
        val mars = BodyDetail(811224L, 0, "Mars", null, 0, Angle(265.0f), Angle(-23.5f), null,
            start, UniFloat(1.4f), DistanceUA(), UniFloat(0f))

        val raw = SolarUtils.fetchAll(listOf(mars), emptyList(), info.latitude, info.longitude, info, false)

        assertEquals(listOf(811224L), raw.result.map { it.fentavelId })
    }
}
