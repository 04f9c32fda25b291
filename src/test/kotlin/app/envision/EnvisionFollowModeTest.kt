package app.envision

import android.app.Application
import android.app.Notification
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.catalog.CatalogStore
import app.catalog3.Celestial
import app.data.geo.UniLocation
import app.devices.DevicesStateStore
import app.envision.control.AdvisoryType
import app.envision.control.EnvisionControlStore
import app.envision.target.TargetKind
import app.home.FloatingButtonAction
import app.navigation.SceneCoordinator
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.uniModules.ralbeNia.services.RalbeNiaForegroundService
import device.DeviceType
import device.UniDevice
import envision.standin.EnvisionStandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.BinocularLink
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.giveGpsFix
import testing.openShippedCatalog
import testing.startAtHome
import testing.until

/**
 * From the app's start: follow mode, chosen on the binoculars' control sheet, advises the
 * binoculars in scope once the user's position moves them off their baseline, and runs under the
 * foreground service while it is on; an object's details
 * guide the connected binoculars to it, and refuse an object overhead (above 85°).
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EnvisionFollowModeTest : HomeStartTest() {

    private val store get() = GlobalContext.get().get<EnvisionControlStore>()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun followModeAdvisesEachBinocularsInScopeOnceTheUserHasStopped() {
        compose.startAtHome()
        val devices = GlobalContext.get().get<DevicesStateStore>()
        val binoculars = listOf(UniDevice(type = DeviceType.ENVISION, name = "Envision-7"), UniDevice(type = DeviceType.ENVISION, name = "Envision-8"))
        binoculars.forEach { devices.markConnected(it) }
        compose.waitUntil(5_000) { store.envisionDevices.value.size == 2 }
        // Home's floating button opens the control sheet; the user's choices reach both binoculars.
        FloatingButtonAction(binoculars[0])()
        compose.waitUntil(10_000) { shown("When I stop") }
        compose.onNodeWithText("All binoculars").performClick()
        compose.onNodeWithText("When I stop").performScrollTo().performClick()
        compose.onNodeWithText("Custom: follow my position").performScrollTo().performClick()
        compose.waitForIdle()
        // Follow mode runs under the foreground service, with its notification, until Guided ends it.
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun started() = generateSequence { shadowOf(app).nextStartedService }.single { it.component?.className == RalbeNiaForegroundService::class.java.name }
        val service = Robolectric.buildService(RalbeNiaForegroundService::class.java, started()).create().startCommand(0, 1)
        assertEquals("Follow mode", shadowOf(service.get()).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        val states = binoculars.map { store.envisionDevices.value.getValue(it.id) }

        // While the user still moves, follow mode waits for the stop.
        store.locationService.handler!!(UniLocation(45.1885, 5.7245, horizontalAccuracy = 5.0, speed = 1.4))
        assertEquals(listOf(null, null), states.map { it.refreshReason.value })

        // At each transfer, the first fix of the connection has no baseline to compare with.
        compose.onNodeWithText("At each transfer").performScrollTo().performClick()
        compose.waitForIdle()
        store.locationService.handler!!(UniLocation(45.1885, 5.7245, horizontalAccuracy = 5.0))
        assertEquals(listOf(AdvisoryType.NewLocationDetected, AdvisoryType.NewLocationDetected), states.map { it.refreshReason.value })

        compose.onNodeWithText("Guided").performScrollTo().performClick()
        compose.waitForIdle()
        assertNull(store.locationService.handler)
        service.withIntent(started()).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isForegroundStopped && shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun theBinocularsAreGuidedToAChosenObjectButNotToOneOverhead() {
        val standIn = EnvisionStandIn("Envision-7", "C0:FF:EE:00:00:07")
        openShippedCatalog()
        val catalog = GlobalContext.get().get<CatalogStore>()
        val (pleiades, andromeda) = runBlocking { listOf(1004L, 1001L).map { (catalog.getCatalogItem(it) as Celestial).obj } }
        // The user stands where the Pleiades pass overhead now.
        giveGpsFix(pleiades.dec, meridianLongitude(pleiades.ra))
        compose.startAtHome()
        runBlocking { BinocularLink(standIn).scanAndPick() }
        val selected = GlobalContext.get().get<SceneCoordinator>().selectedObjectId

        selected.value = pleiades.fentavelID
        compose.waitUntil(10_000) { shown("PLEIADES") }
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { shown("The object is higher than 85°") }
        assertNull(standIn.target)

        selected.value = andromeda.fentavelID
        compose.waitUntil(10_000) { shown("ANDROMEDA GALAXY") }
        compose.onNodeWithText("Observe").performSemanticsAction(SemanticsActions.OnClick)
        // The galaxy is best seen with a telescope: the app says so once, and the user goes on.
        compose.waitUntil(5_000) { shown("Best with another device") }
        compose.onNodeWithText("OK").performClick()
        assertTrue(until(10_000) { standIn.target != null })
        assertEquals(Triple(TargetKind.CELESTE.ordinal, andromeda.ra.toFloat(), andromeda.dec.toFloat()), standIn.target)
    }

    /** The longitude, in degrees, where right ascension [ra] (degrees) crosses the meridian now (mean sidereal time). */
    private fun meridianLongitude(ra: Double): Double {
        val days = System.currentTimeMillis() / 86_400_000.0 - 10_957.5
        return ((ra - 280.46061837 - 360.98564736629 * days) % 360 + 540) % 360 - 180
    }
}
