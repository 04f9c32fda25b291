package app.tour

import android.app.Application
import app.astro.GalbeTec
import app.astro.ObjectType
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.catalog3.Terrestrial
import app.data.geo.SkyWindow
import app.ui.compose2.ObserverDevice
import app.uni.models.UniTourStop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poi.UniPOI
import testing.appKoin

/** The launch check of a tour (job 50): what is below the horizon, and for the telescope what is outside the sky area. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TourLaunchCheckerTest {

    @get:Rule
    val koin = appKoin()

    private fun star(id: Int, name: String, dec: Double) = UniTourStop(
        "custom_$id", name, Celestial(GalbeTec(id.toULong(), name, -1, ObjectType.OTHER, 0, 10.0, dec, 0f, 0, emptyList())), null, null,
    )

    @Test
    fun theCheckLeavesOutWhatIsBelowTheHorizonAndForTheTelescopeWhatIsOutsideTheSkyArea() = runBlocking {
        val catalog = GlobalContext.get().get<CatalogStore>()
        // From the app's default place (43° N): a star by the north celestial pole is always up, due north; one by the south pole never is.
        val pole = star(1, "Pole", 89.0)
        val south = star(2, "South", -89.0)
        // A point of the landscape has no place in the sky to check.
        val peak = UniTourStop("ter_1", "Peak", Terrestrial(UniPOI(dbid = 1, name = "Peak", azimut = 10f, altitude = 1f, elevation = 100f,
            distance = 1000f, importance = 1f, sectorIndex = 0)), null, null)
        val stops = listOf(pole, south, peak)
        // The sky area faces south.
        catalog.setSkyWindow(SkyWindow(minAz = 90.0, maxAz = 270.0), false, false)
        catalog.skyWindowEnabled.value = true

        val telescope = TourLaunchChecker.checkTourLaunch(stops, catalog, ObserverDevice.Telescope)
        assertEquals(listOf("Pole", "Peak"), telescope.aboveHorizonStops.map { it.label })
        assertEquals(listOf("Peak"), telescope.observableStops.map { it.label })
        assertEquals(1, telescope.countOutsideSky)
        // The binoculars have no sky area.
        assertEquals(listOf("Pole", "Peak"), TourLaunchChecker.checkTourLaunch(stops, catalog, ObserverDevice.Binocular).observableStops.map { it.label })
        // An area from 300° to 60° goes through north.
        catalog.setSkyWindow(SkyWindow(minAz = 300.0, maxAz = 60.0), false, false)
        assertEquals(listOf("Pole", "Peak"), TourLaunchChecker.checkTourLaunch(stops, catalog, ObserverDevice.Telescope).observableStops.map { it.label })
    }
}
