/*
 * Tests PacketDecoder on hand-built status payloads and on frames built by PacketEncoder. A status
 * payload is 15 bytes, little-endian: a mode byte, a 16-bit flags field, two floats, then 16-bit
 * segment and point counts. A payload one byte short must throw PFDecodingException, and a frame
 * changed after encoding must fail to decode.
 */
package pf.protocol

import android.app.Application
import com.fentavel.uniModulesAndroid.uniFenneRexBT.core.PFDecodingException
import device.protocol.Command
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The encoder logs its frames through Android's log.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PacketDecoderTest {

    /**
     * 1 + 2 + 4 + 4 + 2 + 2 gives the 15 bytes allocated; each toShort keeps only the low 16 bits.
     */
    private fun status(mode: Int, flags: Int, a: Float, b: Float, segments: Int, poi: Int): ByteArray =
        ByteBuffer.allocate(15).order(ByteOrder.LITTLE_ENDIAN)
            .put(mode.toByte()).putShort(flags.toShort()).putFloat(a).putFloat(b)
            .putShort(segments.toShort()).putShort(poi.toShort()).array()

    @Test
    fun statusDecodesLittleEndianUnsignedFieldsAndRejectsAShortPayload() {
        val decoded = PacketDecoder.decodeStatus(status(0x81, 0x0102, 12.5f, -3.25f, 40000, 9))

        assertEquals(0x0102, decoded.flags.toInt())
        assertEquals(12.5f, decoded.gotoTargetA, 0f)
        assertEquals(-3.25f, decoded.gotoTargetB, 0f)
        // 40000 does not fit a signed 16-bit value, so the field is masked with 0xFFFF to read it
        // back as 40000.
        assertEquals(40000, decoded.silhouetteSegments.toInt() and 0xFFFF)
        assertEquals(9, decoded.poiCount.toInt())
        // The mode byte is read unsigned: 0x81 is 129, which no mode has.
        assertNull(decoded.resolveMode())
        // The flags 0x0102 print as 258.
        assertEquals("PFDeviceStatus(modeRaw=129, flags=258", decoded.toString().substringBefore(", gotoTargetA"))

        assertThrows(PFDecodingException::class.java) { PacketDecoder.decodeStatus(ByteArray(14)) }
    }

    @Test
    fun aCommandFrameDecodesToItsCodeAndPayloadAndAChangedByteFailsItsChecksum() {
        val frame = PacketEncoder.buildPacket(Command.SET_USER_CONFIG, byteArrayOf(1, 2, 3))
        val decoded = PacketDecoder.decodeFrame(frame)
        assertEquals(Command.SET_USER_CONFIG.code.toShort(), decoded.command)
        assertArrayEquals(byteArrayOf(1, 2, 3), decoded.payload)

        // One byte of the encoded frame is overwritten with 9, and decoding must then throw.
        frame[7] = 9
        assertThrows(PFDecodingException::class.java) { PacketDecoder.decodeFrame(frame) }
    }
}
