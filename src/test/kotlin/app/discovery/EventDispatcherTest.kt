package app.discovery

import app.telescope.protocol.Message
import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import android.app.Application
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDispatcherTest {
    /** A GotoInfo event (code 2) read from its wire bytes sets the link state's go-to info. */
    @Test
    fun gotoEventSetsGoToInfo() {
        val b = FlatBufferBuilder()
        b.startTable(5)
        b.addBoolean(0, true, false)
        b.addDouble(1, 10.5, 0.0)
        b.addDouble(2, -20.25, 0.0)
        b.addByte(3, 7, 0)
        val info = b.endTable()
        b.startTable(4)
        b.addByte(0, 2, 0)
        b.addOffset(3, info, 0)
        b.finish(b.endTable())
        val event = eventFrom(b.sizedByteArray())

        EventDispatcher.dispatch(event, false)

        val goTo = AppController.get().linkManager.getCurrentState().goToInfo
        assertNotNull(goTo)
        assertEquals(10.5, goTo!!.ra, 0.0)
        assertEquals(-20.25, goTo.dec, 0.0)
        assertEquals(7.toByte(), goTo.mode)
    }

    /** A live StackingStop event (code 6) ends the capture even while the link state is not enabled. */
    @Test
    fun liveStackingStopEndsCaptureWhileNotEnabled() {
        AppController.getInstance().evToken = byteArrayOf(7, 8)
        // sendCommand refuses the main looper, so the capture is started from another thread.
        Thread { TelescopeCommands().sendTimeRequest(1) }.apply { start(); join() }
        val manager = AppController.get().linkManager
        assertTrue(manager.getCurrentState().active)
        assertFalse(manager.getCurrentState().enabled)

        val b = FlatBufferBuilder()
        b.startTable(7)
        b.prep(8, 16)
        b.putDouble(-20.25)
        b.putDouble(10.5)
        b.addStruct(0, b.offset(), 0)
        b.addInt(1, 12, 0)
        val stop = b.endTable()
        b.startTable(8)
        b.addByte(0, 6, 0)
        b.addOffset(7, stop, 0)
        b.finish(b.endTable())
        val event = eventFrom(b.sizedByteArray())

        EventDispatcher.dispatch(event, false)

        assertFalse(manager.getCurrentState().active)
    }

    /** Reads an event message from its finished wire bytes, as the link does. */
    private fun eventFrom(bytes: ByteArray): Message {
        val event = Message(6)
        val buffer = ByteBuffer.allocateDirect(bytes.size).put(bytes)
        buffer.position(0)
        event.readFrom(buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(0), buffer)
        return event
    }
}
