package testing

import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.actions.AppPresentationCoordinator
import app.devices.DevicesStateStore
import app.discovery.AppController
import app.discovery.ConnectionState
import app.discovery.TelescopeCommands
import app.discovery.TelescopeConnectionManager
import app.events3.NetworkWatcher
import app.events3.RemoteCommandStub
import app.observation3.ObservationStore
import com.fentavel.unicore.core.evsoftlinker.EVService
import com.fentavel.valrevik.v5.startup.UniMainActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import telescope.TelescopeStandIn

/** Whether [condition] holds within [timeoutMs]; Robolectric's clock stands still, so the wait counts the machine's sleeps and runs the main looper between them. */
fun until(timeoutMs: Long, condition: () -> Boolean): Boolean {
    repeat((timeoutMs / 20).toInt()) {
        if (condition()) return true
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return condition()
}

/**
 * Links the app to the telescope stand-in (telescope.host = this machine) through EVService's network watcher, as the Wi-Fi connection does.
 * With [discovered] off, the connection manager isn't told of the telescope (for a start whose own service answers nothing).
 */
fun linkTelescope(discovered: Boolean = true): RemoteCommandStub {
    System.setProperty("telescope.host", "127.0.0.1")
    val service = Robolectric.buildService(EVService::class.java).create().get()
    // Replies carry the device info, which needs analytics on.
    startAnalyticsAsTheAppDoes(service)
    NetworkWatcher(service, 0).onAvailable(ShadowNetwork.newInstance(1))
    val stub = RemoteCommandStub(service)
    stub.registerListener(AppController.getInstance().pipelineState.listener)
    // The connection manager's verdict once its discovery has bound the telescope. What the verdict rests on, the address
    // that discovery resolves and the Wi-Fi network, is recorded too, so the manager's own status at the app's start is not lower.
    AppController.getInstance().stateManager.begin(ConnectionState.CONNECTED)
    // The verdict is applied on the manager's own coroutine, and applying it clears the ready flag: it has to stand
    // before the app takes control, whose token sets that flag again (else the live view's status stays empty).
    assertTrue(until(5000) { AppController.getInstance().linkManager.currentState().isConnected })
    if (!discovered) return stub
    TelescopeConnectionManager.getInstance().telescopeAddresses["telescope"] = "127.0.0.1"
    TelescopeConnectionManager.getInstance().networkMonitor.anyNetworkAvailable = true
    return stub
}

/**
 * Sends the command of [type] that the app queued last through the service's command socket, marked as the
 * current one whose reply completes it, with the file that the app's sender names for a push (AppController.firmwareFile).
 */
fun RemoteCommandStub.sendQueued(type: Int, replyTimeoutMs: Int = 3000) {
    val command = awaitQueuedCommand(type)
    assertNotNull("command $type queued", command)
    AppController.getInstance().pipelineState.currentCommand = command
    val file = if (type == 60) AppController.getInstance().firmwareFile?.absolutePath ?: "" else ""
    assertTrue(until(replyTimeoutMs + 10_000L) { sendCommand(command!!.command, true, replyTimeoutMs, type.toByte(), file) })
}

/** Identifies the app to the linked telescope and waits until it holds control (the operator token). */
fun RemoteCommandStub.takeControl() {
    Thread { TelescopeCommands().sendIdentify("test", null) }.apply { start(); join() }
    sendQueued(1)
    assertTrue(until(10_000) { AppController.getInstance().linkManager.currentState().let { it.isConnected && it.isOperator } })
}

/**
 * The telescope's own Wi-Fi access point goes down and comes back, as when it reboots: the system's Wi-Fi callback tells
 * the connection manager (the link state is reset), [whileDown] runs, then discovery finds the telescope again and the
 * manager's status is CONNECTED.
 */
fun telescopeWifiRestarts(whileDown: () -> Unit = {}) {
    val manager = TelescopeConnectionManager.getInstance()
    val network = ShadowNetwork.newInstance(1)
    manager.networkMonitor.untrustedWifiCallback.onLost(network)
    assertTrue(until(5000) { !AppController.getInstance().linkManager.currentState().isConnected })
    whileDown()
    manager.networkMonitor.untrustedWifiCallback.onAvailable(network)
    synchronized(manager.telescopeAddresses) { manager.telescopeAddresses["telescope"] = "127.0.0.1" }
    manager.refreshStatus()
}

/** Links the app to [standIn], takes control, reads its status (its pipeline mode and product id) and records the telescope as the Wi-Fi connection does. */
fun connectTelescope(standIn: TelescopeStandIn, discovered: Boolean = true): RemoteCommandStub = linkTelescope(discovered).apply {
    takeControl()
    Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
    sendQueued(3)
    // The reply is applied on the link's own thread.
    until(3000) { AppController.getInstance().linkManager.currentState().productId == standIn.productId }
    val snap = AppController.getInstance().linkManager.currentState()
    GlobalContext.get().get<DevicesStateStore>().onObsaLinConnected(standIn.networkName, "TELESCOPE", snap.productId, true, true)
}

/** The live view against the telescope stand-in on this machine, from the app's start ([HomeStartTest]): the stand-in, and the teardown that closes the live view and the stand-in. */
abstract class TelescopeScreenTest : HomeStartTest() {

    protected val standIn = TelescopeStandIn("127.0.0.1")

    /** The app's activity, as [openLiveView] started it. */
    protected lateinit var scenario: ActivityScenario<UniMainActivity>

    /**
     * Connects the stand-in, starts the app at home and opens the live view as a user does, with home's floating device
     * button, once the view has bound its controller: the live view's store. The app's own link sends its commands from then on.
     */
    protected fun openLiveView(): ObservationStore {
        connectTelescope(standIn)
        scenario = compose.startAtHome()
        compose.waitUntil(10_000) { compose.onAllNodes(floatingButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(floatingButton)[0].performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Gain").fetchSemanticsNodes().isNotEmpty() }
        val store = GlobalContext.get().get<ObservationStore>()
        assertTrue(until(5000) { store.controller != null })
        return store
    }

    @After
    fun tearDown() {
        AppPresentationCoordinator.clearObservationRequest()
        standIn.close()
    }
}

/** A flow that opens a home sheet against the telescope stand-in on this machine, with no compose host: the stand-in, and the teardown that closes the sheet, stops the app's Koin and closes the stand-in. */
abstract class TelescopeSheetTest {

    protected val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() {
        AppPresentationCoordinator.mutablePresentedHomeSheet.value = null
        stopAppKoin()
        standIn.close()
    }
}
