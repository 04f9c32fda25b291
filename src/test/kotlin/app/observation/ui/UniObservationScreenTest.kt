package app.observation.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import app.astro.GalbeTec
import app.astro.ObjectType
import app.catalog3.Celestial
import app.devices.DevicesStateStore
import app.di.context.KoinHolder
import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.events3.RemoteCommandStub
import app.observation3.ObservationStore
import app.observation3.ObservationUpdateHandler
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.awaitQueuedCommand
import testing.composeHostActivity
import testing.linkTelescope
import testing.sendQueued
import testing.takeControl
import testing.until

/**
 * Jobs 19, 20 and 22: the live view that the observation cover draws, with the app linked to the
 * telescope stand-in through EVService, shows the telescope's state; a goto on a catalog object
 * and a joystick move reach the stand-in.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UniObservationScreenTest {

    @get:Rule(order = 0)
    val hostActivity = composeHostActivity()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() {
        KoinHolder.koin = null
        standIn.close()
    }

    /** Links the app to the stand-in and takes control, then records the telescope as the Wi-Fi connection does. */
    private fun connect(): RemoteCommandStub {
        val stub = linkTelescope().apply { takeControl() }
        val snap = AppController.getInstance().linkManager.currentState()
        GlobalContext.get().get<DevicesStateStore>().onObsaLinConnected(standIn.networkName, "TELESCOPE", snap.productId, true, true)
        return stub
    }

    @Test
    fun withoutATelescopeTheLiveViewSaysSo() {
        compose.setContent { UniObservationScreen(onClose = {}) }
        compose.onNodeWithText("No telescope connected").assertExists()
    }

    @Test
    fun theLiveViewShowsTheTelescopeAndSendsItsGotoAndJoystickMoves() {
        val stub = connect()
        compose.setContent { UniObservationScreen(onClose = {}) }
        compose.onNodeWithText("Idle").assertExists()

        // Observe on a catalog object: the goto goes out, and once the telescope tracks it the view says so.
        val store = GlobalContext.get().get<ObservationStore>()
        val m31 = GalbeTec(1001uL, "Andromeda Galaxy", 31, ObjectType.GALAXY, 0, 10.68, 41.27, 3.4f, 5, emptyList())
        compose.runOnUiThread { ObservationUpdateHandler(store, 29)(Celestial(m31)) }
        stub.sendQueued(21)
        assertTrue(until(10_000) { standIn.tracking })
        assertEquals(10.68, standIn.ra, 1e-9)
        assertEquals(41.27, standIn.dec, 1e-9)
        Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
        stub.sendQueued(3)
        compose.waitForIdle()
        compose.onNodeWithText("ANDROMEDA GALAXY").assertExists()
        assertTrue(until(5000) { store.trackingFlow.value })
        compose.onNodeWithText("Tracking").assertExists()

        // Pushing the stick up turns the mount up; letting it go stops it.
        compose.onNodeWithTag("joystick").performTouchInput { down(center); moveBy(Offset(0f, -height / 4f)) }
        stub.sendQueued(17)
        assertTrue(until(5000) { standIn.moveSpeeds.second < 0 })
        val moving = awaitQueuedCommand(17)
        compose.onNodeWithTag("joystick").performTouchInput { up() }
        assertTrue(until(5000) { store.motorJob == null && awaitQueuedCommand(17) !== moving })
        stub.sendQueued(17)
        assertTrue(until(5000) { standIn.moveSpeeds == 0 to 0 })
        assertNull(store.motorJob)
    }
}
