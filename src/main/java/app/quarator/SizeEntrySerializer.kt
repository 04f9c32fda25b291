/*
 * Encodes and decodes SizeEntry as a structure of three floats named major, minor and angle, at
 * element indices 0, 1 and 2. The descriptor, childSerializers, deserialize and serialize all use
 * those same indices, so changing the order in one place means changing it in all of them.
 * Decoding accepts both the sequential protocol, where elements arrive in declaration order, and
 * the indexed protocol, where elements arrive in any order until DECODE_DONE.
 */
package app.quarator

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object SizeEntrySerializer : GeneratedSerializer<SizeEntry> {
    /**
     * All three elements are declared non-optional, and their positions here fix the indices used
     * for decoding and encoding below.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniQuaratorBundle.uniQuarator.stores.DSOSizeMapping.SizeEntry", SizeEntrySerializer, 3).apply{
        addElement("major", false)
        addElement("minor", false)
        addElement("angle", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): SizeEntry {
        val decoder_: CompositeDecoder = decoder.beginStructure(descriptor)
        // These are the start values for the indexed loop. No presence check follows, so an
        // element that never arrives is returned as 0f.
        var major: Float = 0f
        var minor: Float = 0f
        var angle: Float = 0f
        // The sequential branch runs only when the format reports it. It then reads all three
        // elements by fixed index, with no DECODE_DONE check.
        if (decoder_.decodeSequentially()) { // sequential decoding protocol
            major = decoder_.decodeFloatElement(descriptor, 0)
            minor = decoder_.decodeFloatElement(descriptor, 1)
            angle = decoder_.decodeFloatElement(descriptor, 2)
        } else {
            while (true) {
                // An index outside 0..2 ends decoding with UnknownFieldException. A repeated index
                // overwrites the value read earlier.
                when (val index = decoder_.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> major = decoder_.decodeFloatElement(descriptor, 0)
                    1 -> minor = decoder_.decodeFloatElement(descriptor, 1)
                    2 -> angle = decoder_.decodeFloatElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure must come after the last element read, so the format can consume the
        // structure's closing.
        decoder_.endStructure(descriptor)
        return SizeEntry(0b111, major, minor, angle)
    }

    /**
     * All three elements are always written in index order, so the output holds every field even
     * when its value is zero.
     */
    override fun serialize(encoder: Encoder, value: SizeEntry) {
        val encoder_: CompositeEncoder = encoder.beginStructure(descriptor)
        encoder_.encodeFloatElement(descriptor, 0, value.major)
        encoder_.encodeFloatElement(descriptor, 1, value.minor)
        encoder_.encodeFloatElement(descriptor, 2, value.angle)
        encoder_.endStructure(descriptor)
    }
}
