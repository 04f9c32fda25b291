package app.observation.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import app.astro.GalbeTec
import app.astro.ObjectType
import app.catalog3.Celestial
import app.discovery.TelescopeCommands
import app.observation3.ObservationUpdateHandler
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import com.fentavel.valrevik.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.InstalledAppPackageManager
import testing.TelescopeScreenTest
import testing.until

/**
 * The live view that home's floating button opens, with the app linked to the
 * telescope stand-in through EVService, shows the telescope's state (with none, see HomeSheetHostTest); a goto on a catalog object
 * and a joystick move reach the stand-in, the move turned as the observation settings invert its axis.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniObservationScreenTest : TelescopeScreenTest() {

    @Test
    fun theLiveViewShowsTheTelescopeAndSendsItsGotoAndJoystickMoves() {
        val store = openLiveView()
        compose.onNodeWithText("Idle").assertExists()

        // Observe on a catalog object: the goto goes out, and once the telescope tracks it the view says so.
        val m31 = GalbeTec(1001uL, "Andromeda Galaxy", 31, ObjectType.GALAXY, 0, 10.68, 41.27, 3.4f, 5, emptyList())
        compose.runOnUiThread { ObservationUpdateHandler(store, 29)(Celestial(m31)) }
        assertTrue(until(15_000) { standIn.tracking })
        assertEquals(10.68, standIn.ra, 1e-9)
        assertEquals(41.27, standIn.dec, 1e-9)
        Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
        assertTrue(until(5000) { store.trackingFlow.value })
        compose.waitForIdle()
        compose.onNodeWithText("ANDROMEDA GALAXY").assertExists()
        compose.onNodeWithText("Tracking").assertExists()

        // Pushing the stick up turns the mount up; letting it go stops it.
        compose.onNodeWithTag("joystick").performTouchInput { down(center); moveBy(Offset(0f, -height / 4f)) }
        assertTrue(until(5000) { standIn.moveSpeeds.second < 0 })
        compose.onNodeWithTag("joystick").performTouchInput { up() }
        assertTrue(until(5000) { store.motorJob == null && standIn.moveSpeeds == 0 to 0 })
        assertNull(store.motorJob)

        // With the altitude axis inverted in the observation settings, the same push turns it down.
        GlobalContext.get().get<UserPreferencesStore>().setBoolean(SettingKey.ObservationAltitudeAxisInverted, true)
        compose.onNodeWithTag("joystick").performTouchInput { down(center); moveBy(Offset(0f, -height / 4f)) }
        assertTrue(until(5000) { standIn.moveSpeeds.second > 0 })
        compose.onNodeWithTag("joystick").performTouchInput { up() }
        assertTrue(until(5000) { store.motorJob == null && standIn.moveSpeeds == 0 to 0 })
    }
}
