package app.observation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.discovery.AppController
import app.telescope.protocol.Message
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.awaitQueuedCommand
import testing.startAnalyticsAsTheAppDoes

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
        startAnalyticsAsTheAppDoes(ApplicationProvider.getApplicationContext())
        // sendCommand refuses the main looper, so the job runs on another thread.
        val sender = Thread { SendModeJob(1, 0L) }
        sender.start()
        sender.join()
        val command = awaitQueuedCommand(4)
        assertNotNull(command)
        val payload = Message.fromBuffer(ByteBuffer.wrap(command!!.command)).payload()
        assertNotNull(payload)
        val modeField = payload!!.fieldOffset(4)
        assertEquals(1.toByte(), payload.buffer.get(payload.position + modeField))
    }
}
