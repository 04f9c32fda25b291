/*
 * Checks that a timed goto sent through TelescopeCommands lands on AppController's pipeline queue
 * as a type-21 command whose bytes parse into a matching Message envelope. The command is sent on
 * a worker thread. The test then polls pendingCommands for up to five seconds rather than assuming
 * it is queued when the sender thread ends.
 */
package app.discovery

import app.telescope.protocol.Message
import app.util.SkyCoordinates
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A goto (Goto, type 21) built by TelescopeCommands is queued on the session's command pipeline. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TelescopeCommandsGotoTest {

    @Test
    fun gotoIsBuiltAndQueued() {
        val controller = AppController.getInstance()
        controller.evToken = byteArrayOf(7, 8)
        val target = SkyCoordinates(10.5, 41.25, 0.0, 1_700_000_000_000L)
        // sendCommand refuses the main looper, so the command is sent from another thread.
        val sender = Thread {
            TelescopeCommands.sendTimedCommand(TelescopeCommands(), 1000L, "M31", listOf(target), 0, 1.5, null, 0)
        }
        sender.start()
        sender.join()
        val queue = controller.pipelineState
        val deadline = System.currentTimeMillis() + 5000
        // The queue's lock is held only for each isEmpty check, with 20 ms sleeps between checks.
        // If the deadline passes with the queue still empty, first() throws NoSuchElementException
        // and the test fails.
        while (synchronized(queue.pendingCommands) { queue.pendingCommands.isEmpty() } &&
            System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        val command = synchronized(queue.pendingCommands) { queue.pendingCommands.first() }
        assertEquals(21, command.type)
        // The queued bytes are parsed as an envelope. Its type and seqId must equal the command's
        // type and sequenceId, and its payload must be present.
        val envelope = Message.fromBuffer(ByteBuffer.wrap(command.command))
        assertEquals(21, envelope.type())
        assertEquals(command.sequenceId, envelope.seqId())
        assertTrue(envelope.payload() != null)
    }
}
