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
import app.discovery.ConnectionState
import app.discovery.TelescopeCommands
import app.events3.NetworkWatcher
import app.events3.RemoteCommandStub
import app.observation3.ObservationStore
import app.observation3.ObservationUpdateHandler
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetwork
import telescope.TelescopeStandIn
import testing.InstalledAppPackageManager
import testing.awaitQueuedCommand
import testing.composeHostActivity
import testing.startAnalyticsAsTheAppDoes

/**
 * Jobs 19, 20 and 22: the live view that the observation cover draws, with the app linked to the
 * telescope stand-in through EVService, shows the telescope's state; a goto on a catalog object
 * and a joystick move reach the stand-in.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [InstalledAppPackageManager::class], qualifiers = "w411dp-h891dp")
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

    private fun until(timeoutMs: Long, condition: () -> Boolean): Boolean {
        // Robolectric's clock stands still: the wait counts the machine's sleeps.
        repeat((timeoutMs / 20).toInt()) {
            if (condition()) return true
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return condition()
    }

    /** Sends the command of [type] that the app queued last through the service's command socket. */
    private fun sendQueued(stub: RemoteCommandStub, type: Int) {
        val command = awaitQueuedCommand(type)
        assertNotNull("command $type queued", command)
        assertTrue(until(10_000) { stub.sendCommand(command!!.command, true, 3000, type.toByte(), "") })
    }

    /** Links the app to the stand-in and takes control, then records the telescope as the Wi-Fi connection does. */
    private fun connect(): RemoteCommandStub {
        System.setProperty("telescope.host", "127.0.0.1")
        val service = Robolectric.buildService(EVService::class.java).create().get()
        startAnalyticsAsTheAppDoes(service)
        NetworkWatcher(service, 0).onAvailable(ShadowNetwork.newInstance(1))
        val stub = RemoteCommandStub(service)
        stub.registerListener(AppController.getInstance().pipelineState.listener)
        AppController.getInstance().stateManager.begin(ConnectionState.CONNECTED)
        Thread { TelescopeCommands().sendIdentify("test", null) }.apply { start(); join() }
        sendQueued(stub, 1)
        assertTrue(until(10_000) { AppController.getInstance().linkManager.currentState().let { it.isConnected && it.isOperator } })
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
        sendQueued(stub, 21)
        assertTrue(until(10_000) { standIn.tracking })
        assertEquals(10.68, standIn.ra, 1e-9)
        assertEquals(41.27, standIn.dec, 1e-9)
        Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
        sendQueued(stub, 3)
        compose.waitForIdle()
        compose.onNodeWithText("ANDROMEDA GALAXY").assertExists()
        assertTrue(until(5000) { store.trackingFlow.value })
        compose.onNodeWithText("Tracking").assertExists()

        // Pushing the stick up turns the mount up; letting it go stops it.
        compose.onNodeWithTag("joystick").performTouchInput { down(center); moveBy(Offset(0f, -height / 4f)) }
        sendQueued(stub, 17)
        assertTrue(until(5000) { standIn.moveSpeeds.second < 0 })
        val moving = awaitQueuedCommand(17)
        compose.onNodeWithTag("joystick").performTouchInput { up() }
        assertTrue(until(5000) { store.motorJob == null && awaitQueuedCommand(17) !== moving })
        sendQueued(stub, 17)
        assertTrue(until(5000) { standIn.moveSpeeds == 0 to 0 })
        assertNull(store.motorJob)
    }
}
