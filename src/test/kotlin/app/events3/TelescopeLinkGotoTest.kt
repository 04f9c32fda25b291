package app.events3

import app.discovery.AppController
import app.discovery.TelescopeCommands
import app.util.SkyCoordinates
import com.fentavel.unicore.core.evsoftlinker.EVService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork
import telescope.TelescopeStandIn
import testing.awaitQueuedCommand
import testing.startAnalyticsAsTheAppDoes

/**
 * The telescope link, set up by EVService's network watcher against the telescope stand-in
 * (telescope.host = this machine), identifies and sends a goto that TelescopeCommands builds; the
 * replies come back through the app's listener, which takes the master token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TelescopeLinkGotoTest {

    private val standIn = TelescopeStandIn("127.0.0.1")

    @After
    fun tearDown() = standIn.close()

    /** Sends the command that TelescopeCommands queued last, through the service's command socket. */
    private fun sendQueued(stub: RemoteCommandStub, type: Int) {
        val command = awaitQueuedCommand(type)
        assertNotNull(command)
        while (!stub.sendCommand(command!!.command, true, 3000, type.toByte(), "")) Thread.sleep(50)
    }

    @Test
    fun gotoReachesTheTelescope() {
        System.setProperty("telescope.host", "127.0.0.1")
        val service = Robolectric.buildService(EVService::class.java).create().get()
        // Replies carry the device info, which needs analytics on.
        startAnalyticsAsTheAppDoes(service)
        NetworkWatcher(service, 0).onAvailable(ShadowNetwork.newInstance(1))
        val stub = RemoteCommandStub(service)
        stub.registerListener(AppController.getInstance().pipelineState.listener)

        val commands = TelescopeCommands()
        Thread { commands.sendIdentify("test", null) }.apply { start(); join() }
        sendQueued(stub, 1)
        val deadline = System.currentTimeMillis() + 5000
        while (AppController.holder.get().evToken == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNotNull(AppController.holder.get().evToken)

        val target = SkyCoordinates(10.5, 41.25, 0.0, 0L)
        Thread { TelescopeCommands.sendTimedCommand(commands, 0L, "M31", listOf(target), 0, 0.0, null, 0) }
            .apply { start(); join() }
        sendQueued(stub, 21)
        val end = System.currentTimeMillis() + 8000
        while (!standIn.tracking && System.currentTimeMillis() < end) Thread.sleep(50)
        assertEquals(10.5, standIn.ra, 1e-9)
        assertEquals(41.25, standIn.dec, 1e-9)
    }
}
