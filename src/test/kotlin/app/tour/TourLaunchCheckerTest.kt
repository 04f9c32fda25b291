package app.tour

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import poi.UniPOI
import testing.appKoin
import testing.composeHostActivity

/** The launch check of a tour: what is below the horizon, for the telescope what is outside the sky area, and what its sheet starts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TourLaunchCheckerTest {

    @get:Rule(order = 0)
    val koin = appKoin()

    @get:Rule(order = 1)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun star(id: Int, name: String, dec: Double) = UniTourStop(
        "custom_$id", name, Celestial(GalbeTec(id.toULong(), name, -1, ObjectType.OTHER, 0, 10.0, dec, 0f, 0, emptyList())), null, null,
    )

    // From the app's default place (43° N): a star by the north celestial pole is always up, due north; one by the south pole never is.
    private val pole = star(1, "Pole", 89.0)
    private val south = star(2, "South", -89.0)
    // A point of the landscape has no place in the sky to check.
    private val peak = UniTourStop("ter_1", "Peak", Terrestrial(UniPOI(dbid = 1, name = "Peak", azimut = 10f, altitude = 1f, elevation = 100f,
        distance = 1000f, importance = 1f, sectorIndex = 0)), null, null)
    private val stops = listOf(pole, south, peak)

    @Test
    fun theCheckLeavesOutWhatIsBelowTheHorizonAndForTheTelescopeWhatIsOutsideTheSkyArea() = runBlocking {
        val catalog = GlobalContext.get().get<CatalogStore>()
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

    @Test
    fun theSheetStartsATelescopeTourWithWhatCanBeSeenOrWithoutTheSkyArea() {
        val check = UniTourLaunchCheck(ObserverDevice.Telescope, stops, listOf(pole, peak), listOf(peak), true, null)
        var started: Pair<List<String>, ChoiceOutcome>? = null
        var skyAreaOff = false
        compose.setContent { UniTourLaunchCheckSheet(check, { chosen, outcome -> started = chosen.map { it.label } to outcome }, { skyAreaOff = true }, {}, {}) }
        compose.onNodeWithText("1 of 3 objects are outside your sky area\n1 of 3 objects are below the horizon").assertExists()
        // Start anyway goes with what can be seen now.
        compose.onNodeWithText("Start anyway").performClick()
        assertEquals(listOf("Peak") to ChoiceOutcome.StartedWithout, started)
        // Without the sky area, everything above the horizon.
        compose.onNodeWithText("Turn off the sky area").performClick()
        assertTrue(skyAreaOff)
        assertEquals(listOf("Pole", "Peak") to ChoiceOutcome.SkyWindowOff, started)
    }
}
