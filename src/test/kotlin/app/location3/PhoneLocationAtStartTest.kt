package app.location3

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.navigation.SceneCoordinator
import com.fentavel.uniModulesAndroid.uniLocationModule.core.LocationForegroundService
import com.fentavel.valrevik.AppTestRunner
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import testing.HomeStartTest
import testing.InstalledAppPackageManager
import testing.giveGpsFix
import testing.homeEntry
import testing.openShippedCatalog
import testing.startAtHome
import testing.typeLocationInSettings
import testing.until

/**
 * The phone's location from the app's start on a phone without Play services: the system's GPS gives the fix
 * through LocationManager, and it is the user's location: the sky map's scene holds the catalog's objects, the
 * catalog lists them with their times and the location screen shows it under GPS, where choosing GPS again
 * after a manual place takes the fix, or the first one to come.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneLocationAtStartTest : HomeStartTest() {

    private val userContext get() = GlobalContext.get().get<UserContextStore>()

    private fun shown(matcher: SemanticsMatcher) = compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()

    /** The settings link's Locations row. */
    private fun openLocations() {
        UniMainActivity.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("fentavel://settings")))
        compose.waitUntil(10_000) { shown(hasText("Locations")) }
        compose.onNodeWithText("Locations").performScrollTo().performTouchInput { click() }
        compose.waitUntil(10_000) { shown(hasText("Manual location")) }
    }

    /** The user types a manual place (Paris, Texas) in Settings › Locations, then opens Locations again. */
    private fun startWithTheManualPlace() {
        compose.startAtHome()
        compose.typeLocationInSettings("33.6609", "-95.5555")
        openLocations()
        compose.waitUntil(10_000) { shown(hasText("33.6609", substring = true)) }
    }

    /** Chooses GPS and leaves the screen, which applies the choice. */
    private fun chooseGps() {
        compose.onNodeWithText("GPS").performTouchInput { click() }
        compose.runOnUiThread { ShadowDialog.getShownDialogs().last { it.isShowing }.onBackPressed() }
        compose.waitUntil(5_000) { !shown(hasText("Manual location")) }
    }

    @Test
    fun theSystemsGpsFixIsTheUsersLocationFromTheStart() {
        giveGpsFix(48.85, 2.35)
        openShippedCatalog()
        compose.startAtHome()
        // The sky map's scene holds the catalog's objects.
        val scene = GlobalContext.get().get<SceneCoordinator>()
        compose.waitUntil(20_000) { scene.snapshots.isNotEmpty() }

        // The catalog lists them with their times left.
        compose.onNode(homeEntry("Catalog")).performTouchInput { click() }
        val time = SemanticsMatcher("a time left") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex("\\d+h\\d\\dm|\\d+m")) }
        }
        compose.waitUntil(20_000) { shown(time) }

        // The location screen shows the fix under GPS.
        openLocations()
        compose.waitUntil(10_000) { shown(hasText("48.8500, 2.3500")) }
    }

    @Test
    fun choosingGpsAgainLeavesTheManualLocationForTheLastFix() {
        giveGpsFix(45.76, 4.83)
        startWithTheManualPlace()
        compose.waitUntil(10_000) { shown(hasText("45.7600, 4.8300")) }
        chooseGps()

        assertFalse(userContext.modeManualFlow.value)
        assertEquals(45.76, userContext.locationFlow.value!!.latitude, 1e-9)
    }

    @Test
    fun choosingGpsWithNoFixYetRunsTheLocationForegroundServiceUntilTheFirstFix() {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        startWithTheManualPlace()
        chooseGps()
        // The wait for the first fix runs in the location foreground service, so it goes on in the background.
        val service = LocationForegroundService::class.java.name
        assertTrue(service in generateSequence { app.nextStartedService }.map { it.component?.className })

        // The GPS gives its first fix: it is the user's location, and the service stops.
        giveGpsFix(45.76, 4.83)
        assertTrue(until(10_000) { userContext.locationFlow.value?.latitude == 45.76 })
        assertTrue(service in generateSequence { app.nextStoppedService }.map { it.component?.className })
    }
}
