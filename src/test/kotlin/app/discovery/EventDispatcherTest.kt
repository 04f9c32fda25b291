package app.discovery

import app.telescope.protocol.Message
import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
        val bytes = b.sizedByteArray()
        val event = Message(6)
        val buffer = ByteBuffer.allocateDirect(bytes.size).put(bytes)
        buffer.position(0)
        event.readFrom(buffer.order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(0), buffer)

        EventDispatcher.dispatch(event, false)

        val goTo = AppController.get().linkManager.getCurrentState().goToInfo
        assertNotNull(goTo)
        assertEquals(10.5, goTo!!.ra, 0.0)
        assertEquals(-20.25, goTo.dec, 0.0)
        assertEquals(7.toByte(), goTo.mode)
    }
}
