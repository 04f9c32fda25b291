/*
 * Converts a three-channel button LED color to and from any kotlinx.serialization format, writing
 * each channel as an unsigned byte named red, green or blue. The descriptor fixes the element
 * names and indices that both directions rely on. deserialize accepts the channels in whatever
 * order the decoder reports them. serialize omits any channel equal to zero unless the format asks
 * for defaults, and deserialize turns a missing channel back into 0, so the two directions agree
 * on that default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package device

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.UByteSerializer

object ButtonLedColorSerializer : GeneratedSerializer<UniButtonLedColor> {

    /**
     * Element indices 0, 1 and 2 here must match the indices used in childSerializers, deserialize
     * and serialize. Each element is marked optional, which lets serialize skip zero channels and
     * lets decoders accept input that lacks them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavel.uniModulesAndroid.uniModels.models.device.UniButtonLedColor",
        this,
        3,
    ).apply {
        addElement("red", true)
        addElement("green", true)
        addElement("blue", true)
    }

    /**
     * The format receives one UByteSerializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val kSerializer =
            UByteSerializer
        return arrayOf(kSerializer, kSerializer, kSerializer)
    }

    override fun deserialize(decoder: Decoder): UniButtonLedColor {
        var red: UByte? = null
        var green: UByte? = null
        var blue: UByte? = null

        val desc = descriptor
        val decoderCombined = decoder.beginStructure(desc)
        // Formats that guarantee declared order take this path and read all three channels
        // directly. Other formats report each element's index until DECODE_DONE, so fields may
        // arrive in any order or be missing; a repeated key overwrites the earlier value, and an
        // index outside 0..2 throws.
        if (decoderCombined.decodeSequentially()) {
            red = decoderCombined.decodeSerializableElement(desc, 0, UByteSerializer, null)
            green = decoderCombined.decodeSerializableElement(desc, 1, UByteSerializer, null)
            blue = decoderCombined.decodeSerializableElement(desc, 2, UByteSerializer, null)
        } else {
            var running = true
            while (running) {
                when (val idx = decoderCombined.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> red = decoderCombined.decodeSerializableElement(desc, 0, UByteSerializer, red)
                    1 -> green = decoderCombined.decodeSerializableElement(desc, 1, UByteSerializer, green)
                    2 -> blue = decoderCombined.decodeSerializableElement(desc, 2, UByteSerializer, blue)
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // After the structure is closed, each channel is narrowed to a signed Byte. For example, a
        // wire value of 200 becomes -56, which serialize turns back into 200.
        decoderCombined.endStructure(desc)
        // Absent elements fall back to their default of 0
        return UniButtonLedColor((red ?: 0u).toByte(), (green ?: 0u).toByte(), (blue ?: 0u).toByte())
    }

    override fun serialize(encoder: Encoder, value: UniButtonLedColor) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        // A channel is written when the format wants defaults encoded or when the channel is
        // nonzero. The signed byte is reinterpreted as unsigned, so a stored -1 goes out as 255
        // and a stored 0 is left out.
        if (composite.shouldEncodeElementDefault(desc, 0) || value.red.toUByte() != UByte.MIN_VALUE) {
            composite.encodeSerializableElement(desc, 0, UByteSerializer, value.red.toUByte())
        }
        if (composite.shouldEncodeElementDefault(desc, 1) || value.green.toUByte() != UByte.MIN_VALUE) {
            composite.encodeSerializableElement(desc, 1, UByteSerializer, value.green.toUByte())
        }
        if (composite.shouldEncodeElementDefault(desc, 2) || value.blue.toUByte() != UByte.MIN_VALUE) {
            composite.encodeSerializableElement(desc, 2, UByteSerializer, value.blue.toUByte())
        }
        composite.endStructure(desc)
    }
}
