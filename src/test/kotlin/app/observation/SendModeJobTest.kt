package app.observation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.discovery.AddListenerJob
import app.discovery.AnalyticsTracker
import app.discovery.AppController
import com.google.firebase.analytics.FirebaseAnalytics
import app.telescope.protocol.Message
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The view model's mode request (SendModeJob, as refreshOverlayState sends Enhanced Vision) is
 * queued on the command pipeline as the mode command (type 4) carrying the requested mode byte.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SendModeJobTest {

    @Test
    fun enhancedVisionRequestIsQueuedAsModeCommand() {
        val controller = AppController.getInstance()
        controller.evToken = byteArrayOf(7, 8)
        // As the app's start does (ValreVikApplication): analytics on, listening to the state.
        val tracker = AnalyticsTracker.INSTANCE_HOLDER.get()
        tracker.firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())
        tracker.initialized = true
        AddListenerJob(controller.stateManager, tracker)()
        // sendCommand refuses the main looper, so the job runs on another thread.
        val sender = Thread { SendModeJob(1, 0L) }
        sender.start()
        sender.join()
        val queue = controller.pipelineState
        val deadline = System.currentTimeMillis() + 5000
        var command = synchronized(queue.pendingCommands) { queue.pendingCommands.firstOrNull { it.type == 4 } }
        while (command == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            command = synchronized(queue.pendingCommands) { queue.pendingCommands.firstOrNull { it.type == 4 } }
        }
        assertNotNull(command)
        val payload = Message.fromBuffer(ByteBuffer.wrap(command!!.command)).payload()
        assertNotNull(payload)
        val modeField = payload!!.fieldOffset(4)
        assertEquals(1.toByte(), payload.buffer.get(payload.position + modeField))
    }
}
