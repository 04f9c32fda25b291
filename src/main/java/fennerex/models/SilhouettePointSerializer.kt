/*
 * Writes and reads SilhouettePoint as a structure of five Float elements: azimuth, altitude,
 * elevation, distance and importance, at indices 0–4 in that order. The descriptor,
 * childSerializers, serialize and deserialize must all keep that order. Decoding fills locals that
 * start at 0f and records each element read in a five-bit mask. A missing element therefore raises
 * an error instead of silently staying zero.
 */
package fennerex.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializer for SilhouettePoint; all five elements are required.
 */
object SilhouettePointSerializer : GeneratedSerializer<SilhouettePoint>    {
    /**
     * The 5 must equal the number of addElement calls, and their order sets the indices used in
     * serialize and deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniFenneRex.models.UniSilhouettePoint", this, 5).apply {
        addElement("azimuth", isOptional = false)
        addElement("altitude", isOptional = false)
        addElement("elevation", isOptional = false)
        addElement("distance", isOptional = false)
        addElement("importance", isOptional = false)
    }

    /**
     * There is one Float serializer per element, in descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
            Float.serializer(),
        )
    }

    /**
     * All five elements are always written, in index order, between beginStructure and
     * endStructure.
     */
    override fun serialize(encoder: Encoder, value: SilhouettePoint) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeFloatElement(descriptor, 0, value.azimuth)
        compositeEncoder.encodeFloatElement(descriptor, 1, value.altitude)
        compositeEncoder.encodeFloatElement(descriptor, 2, value.elevation)
        compositeEncoder.encodeFloatElement(descriptor, 3, value.distance)
        compositeEncoder.encodeFloatElement(descriptor, 4, value.importance)
        compositeEncoder.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): SilhouettePoint {
        val compositeDecoder = decoder.beginStructure(descriptor)

        // Declare all variables in order of descriptor definition
        var azimuth = 0f
        var altitude = 0f
        var elevation = 0f
        var distance = 0f
        var importance = 0f
        // Bit mask of the elements that were read
        var seen = 0

        // In sequential mode all five elements are read in index order, and the mask is set to
        // 0x1f (bits 0–4) at once.
        if (compositeDecoder.decodeSequentially()) {
            // Sequential decoding uses index order automatically
            azimuth = compositeDecoder.decodeFloatElement(descriptor, 0)
            altitude = compositeDecoder.decodeFloatElement(descriptor, 1)
            elevation = compositeDecoder.decodeFloatElement(descriptor, 2)
            distance = compositeDecoder.decodeFloatElement(descriptor, 3)
            importance = compositeDecoder.decodeFloatElement(descriptor, 4)
            seen = 0x1f
        } else {
            // Calls can be made in any order. Value read must be assigned to the `decodeElementIndex`.
            while (true) {
                // Otherwise indices arrive in any order until DECODE_DONE. A repeated index
                // overwrites the earlier value, and an index above 4 raises UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        azimuth = compositeDecoder.decodeFloatElement(descriptor, 0)
                        // Index n sets bit 1 shl n, so azimuth is 0x1 and importance is 0x10.
                        seen = seen or 0x1
                    }
                    1 -> {
                        altitude = compositeDecoder.decodeFloatElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        elevation = compositeDecoder.decodeFloatElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        distance = compositeDecoder.decodeFloatElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        importance = compositeDecoder.decodeFloatElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the missing-field check, so an incomplete input is
        // consumed before the error is raised.
        compositeDecoder.endStructure(descriptor)

        // Example: if only azimuth and distance were read, seen is 0x1 or 0x8, which is 0x9.
        // Because that differs from 0x1f, the call throws, reporting altitude, elevation and
        // importance as missing.
        if ((seen and 0x1f) != 0x1f) {
            throwMissingFieldException(seen, 0x1f, descriptor)
        }

        // Reaching this point means every field came from the input and none kept its 0f start
        // value.
        return SilhouettePoint(
            azimuth = azimuth,
            altitude = altitude,
            elevation = elevation,
            distance = distance,
            importance = importance
        )
    }
}
