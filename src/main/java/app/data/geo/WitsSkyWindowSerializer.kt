/*
 * Hand-written kotlinx serializer for SkyWindow with five elements: four doubles and one float.
 * Deserialize reads the elements either in fixed order or by index. It records which elements
 * arrived in a bit mask and passes that mask to SkyWindow as seen. Serialize writes all five
 * elements in the same index order. The descriptor, childSerializers and both methods must keep
 * the same indices 0 to 4.
 */
package app.data.geo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.FloatSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object WitsSkyWindowSerializer : GeneratedSerializer<SkyWindow> {
    /**
     * The serial name is the given string, not the class name, and every element is marked
     * non-optional. The element order here fixes the indices that the decode and encode calls use.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniModels.models.common.WITSSkyWindow", this, 5).apply {
            addElement("minAlt", false)
            addElement("maxAlt", false)
            addElement("minAz", false)
            addElement("maxAz", false)
            addElement("vMagMax", false)
        }

    /**
     * The entries follow the descriptor indices: doubles for 0 to 3, and a float for vMagMax at
     * index 4.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            DoubleSerializer,
            DoubleSerializer,
            DoubleSerializer,
            DoubleSerializer,
            FloatSerializer // Pour vMagMax
        )
    }

    override fun deserialize(decoder: Decoder): SkyWindow {
        val descriptor = this.descriptor
        val dec: CompositeDecoder = decoder.beginStructure(descriptor)

        var minAlt = 0.0
        var maxAlt = 0.0
        var minAz = 0.0
        var maxAz = 0.0
        var vMagMax = 0f
        // Bit i is set when element i was decoded. For example, input with only minAlt and vMagMax
        // gives 0b10001 = 17. Elements that were never read keep the 0.0 or 0f value set above.
        var bitMask = 0

        // True only when the format guarantees every element arrives in index order, so the index
        // loop can be skipped.
        if (dec.decodeSequentially()) {
            // Décodage optimisé quand les données sont dans l'ordre
            minAlt = dec.decodeDoubleElement(descriptor, 0)
            maxAlt = dec.decodeDoubleElement(descriptor, 1)
            minAz = dec.decodeDoubleElement(descriptor, 2)
            maxAz = dec.decodeDoubleElement(descriptor, 3)
            vMagMax = dec.decodeFloatElement(descriptor, 4)
            // All five bits set, which is 31.
            bitMask = 0b11111 // Tous les champs sont là
        } else {
            var done = false
            while (!done) {
                // The loop ends on DECODE_DONE. Any index outside 0 to 4 throws
                // UnknownFieldException, and a repeated index just overwrites the earlier value.
                val index = dec.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        minAlt = dec.decodeDoubleElement(descriptor, 0)
                        bitMask = bitMask or (1 shl 0)
                    }
                    1 -> {
                        maxAlt = dec.decodeDoubleElement(descriptor, 1)
                        bitMask = bitMask or (1 shl 1)
                    }
                    2 -> {
                        minAz = dec.decodeDoubleElement(descriptor, 2)
                        bitMask = bitMask or (1 shl 2)
                    }
                    3 -> {
                        maxAz = dec.decodeDoubleElement(descriptor, 3)
                        bitMask = bitMask or (1 shl 3)
                    }
                    4 -> {
                        vMagMax = dec.decodeFloatElement(descriptor, 4)
                        bitMask = bitMask or (1 shl 4)
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Closes the structure after all elements are read and before the result is built.
        dec.endStructure(descriptor)

        return SkyWindow(
            seen = bitMask,
            minAlt = minAlt,
            maxAlt = maxAlt,
            minAz = minAz,
            maxAz = maxAz,
            vMagMax = vMagMax
        )
    }

    /**
     * Writes every element unconditionally and ignores seen, so decoding this output sets all five
     * bits.
     */
    override fun serialize(encoder: Encoder, value: SkyWindow) {
        val descriptor = this.descriptor
        val enc: CompositeEncoder = encoder.beginStructure(descriptor)
        enc.encodeDoubleElement(descriptor, 0, value.minAlt)
        enc.encodeDoubleElement(descriptor, 1, value.maxAlt)
        enc.encodeDoubleElement(descriptor, 2, value.minAz)
        enc.encodeDoubleElement(descriptor, 3, value.maxAz)
        enc.encodeFloatElement(descriptor, 4, value.vMagMax)
        enc.endStructure(descriptor)
    }


}
