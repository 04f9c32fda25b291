/*
 * Builds FlatBuffers frames by hand with FlatBufferBuilder and reads them back through Message and
 * Notification. The tests cover field slots, an unwritten string field and a struct nested in a
 * sub-table. Each buffer is finished, so its root offset sits at the start of the data.
 */
package app.telescope.protocol

import com.google.flatbuffers.FlatBufferBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MessageTest {

    @Test
    fun aTelescopeMessageIsReadBackFromItsFrame() {
        val builder = FlatBufferBuilder(128)
        val name = builder.createString("M31")
        // Reserves slots 0 to 3; slot 1 is never written.
        builder.startTable(4)
        // The third argument is the default; a value equal to it would not be written into the
        // table.
        builder.addLong(0, 1_700_000_000_123L, 0L)
        builder.addOffset(2, name, 0)
        builder.addByte(3, 17, 0)
        builder.finish(builder.endTable())

        val message = Message.fromBuffer(builder.dataBuffer())
        assertEquals(1_700_000_000_123L, message.time)
        assertEquals("M31", message.name)
        assertEquals(17.toByte(), message.code)
        // A string field with no value in the frame reads as null.
        assertNull(message.description)
    }

    @Test
    fun aNotificationCarriesItsTextAndTheLocationStruct() {
        val builder = FlatBufferBuilder(128)
        val text = builder.createString("Target reached")
        builder.startTable(13)
        // Aligns for a 16-byte struct of two doubles. The builder writes backwards, so -12.5, put
        // first, ends up second: x reads 83.25 and y reads -12.5.
        builder.prep(8, 16)
        builder.putDouble(-12.5)
        builder.putDouble(83.25)
        // builder.offset() right after the puts points at the struct just written, which goes
        // inline into slot 12.
        builder.addStruct(12, builder.offset(), 0)
        val location = builder.endTable()
        builder.startTable(2)
        builder.addOffset(0, text, 0)
        builder.addOffset(1, location, 0)
        builder.finish(builder.endTable())

        val buffer = builder.dataBuffer()
        val notification = Notification()
        // The root table's position is the position of the buffer plus the offset stored there.
        notification.init(buffer.position() + buffer.getInt(buffer.position()), buffer)
        assertEquals("Target reached", notification.text)
        // The location field is a table whose payload is the struct.
        val point = notification.location!!.payload!!
        assertEquals(83.25, point.x, 0.0)
        assertEquals(-12.5, point.y, 0.0)
    }

    @Test
    fun aPairOfLongsIsWrittenInItsTwoSlots() {
        val builder = FlatBufferBuilder(64)
        // createLongPair returns the table's offset; the first long lands in the slot that time
        // reads.
        builder.finish(Message.createLongPair(builder, 42L, 0L))
        assertEquals(42L, Message.fromBuffer(builder.dataBuffer()).time)
    }
}
