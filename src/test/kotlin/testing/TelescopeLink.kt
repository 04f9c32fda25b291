package testing

import android.os.Looper
import app.devices.DevicesStateStore
import app.discovery.AppController
import app.discovery.ConnectionState
import app.discovery.TelescopeCommands
import app.events3.NetworkWatcher
import app.events3.RemoteCommandStub
import com.fentavel.unicore.core.evsoftlinker.EVService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import telescope.TelescopeStandIn

/** Whether [condition] holds within [timeoutMs]; Robolectric's clock stands still, so the wait counts the machine's sleeps. */
fun until(timeoutMs: Long, condition: () -> Boolean): Boolean {
    repeat((timeoutMs / 20).toInt()) {
        if (condition()) return true
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return condition()
}

/** Sends the command of [type] that the app queued last through the service's command socket. */
fun sendQueued(stub: RemoteCommandStub, type: Int) {
    val command = awaitQueuedCommand(type)
    assertNotNull("command $type queued", command)
    // The app's sender marks the command it hands to the service as the current one, whose reply completes it.
    AppController.getInstance().pipelineState.currentCommand = command
    assertTrue(until(10_000) { stub.sendCommand(command!!.command, true, 3000, type.toByte(), "") })
}

/** Links the app to [standIn] through EVService and takes control, then records the telescope as the Wi-Fi connection does. */
fun connectTelescope(standIn: TelescopeStandIn): RemoteCommandStub {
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
    // The telescope's status tells its pipeline mode.
    Thread { TelescopeCommands().requestStatus() }.apply { start(); join() }
    sendQueued(stub, 3)
    return stub
}
