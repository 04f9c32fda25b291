/*
 * Writes and reads PFDatasInfos as a seven-element structure for kotlinx.serialization. The
 * descriptor fixes element names and indices, childSerializers gives one serializer per index, and
 * serialize and deserialize use those same indices in the same order. The serializer for the list
 * of sector indices comes from slot 1 of the companion's childSerializers, and every method here
 * that handles that list reads it from there. Decoding records each element read in a bit mask and
 * fails unless all seven arrived.
 */
package fennerex.models

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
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
 * Serializer for PFDatasInfos; all seven elements are required.
 */
object PFDatasInfosSerializer : GeneratedSerializer<PFDatasInfos>    {
    /**
     * The 7 must equal the number of addElement calls. The order of those calls defines indices
     * 0–6, which every method below relies on.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniFenneRex.models.PFDatasInfos", this, 7).apply {
        addElement("totalSectors", isOptional = false)
        addElement("sectorIndices", isOptional = false)
        addElement("totalSilhouetteLines", isOptional = false)
        addElement("totalSilhouettePoints", isOptional = false)
        addElement("averagePointsPerSilhouetteLine", isOptional = false)
        addElement("totalHorizonLinePoints", isOptional = false)
        addElement("totalPOIs", isOptional = false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> {
        // The !! throws NullPointerException if slot 1 of PFDatasInfos.childSerializers is null.
        val nullableIndex0 = PFDatasInfos.childSerializers[1]!!.value as KSerializer<List<Int>>
        // Order must match the descriptor: index 4 is the Double average and every other scalar is
        // an Int.
        return arrayOf(
            Int.serializer(),
            nullableIndex0,
            Int.serializer(),
            Int.serializer(),
            Double.serializer(),
            Int.serializer(),
            Int.serializer(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: PFDatasInfos) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Element 0, named totalSectors, carries value.sectorCount.
        compositeEncoder.encodeIntElement(descriptor, 0, value.sectorCount)
        val nullableIndex0 = PFDatasInfos.childSerializers[1]!!.value as SerializationStrategy<List<Int>>
        compositeEncoder.encodeSerializableElement(descriptor, 1, nullableIndex0, value.sectorIndices)
        compositeEncoder.encodeIntElement(descriptor, 2, value.totalSilhouetteLines)
        compositeEncoder.encodeIntElement(descriptor, 3, value.totalSilhouettePoints)
        compositeEncoder.encodeDoubleElement(descriptor, 4, value.averagePointsPerSilhouetteLine)
        compositeEncoder.encodeIntElement(descriptor, 5, value.totalHorizonLinePoints)
        compositeEncoder.encodeIntElement(descriptor, 6, value.totalPOIs)
        compositeEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): PFDatasInfos {
        val compositeDecoder = decoder.beginStructure(descriptor)

        // Declare all variables in order of descriptor definition
        var sectorCount = 0
        // The list starts null because it has no default value. The final !! relies on the mask
        // check having confirmed that index 1 was read.
        var sectorIndices: List<Int>? = null
        var totalSilhouetteLines = 0
        var totalSilhouettePoints = 0
        var averagePointsPerLine = 0.0
        var horizonLinePoints = 0
        var poiCount = 0
        // Bit mask of the elements that were read
        var seen = 0

        // A format that returns true here supplies all elements in descriptor order. Each index is
        // therefore read once, without decodeElementIndex, and the mask is set to 0x7f (bits 0–6)
        // directly.
        if (compositeDecoder.decodeSequentially()) {
            // Sequential decoding uses index order automatically
            sectorCount = compositeDecoder.decodeIntElement(descriptor, 0)
            val nullableIndex0 = PFDatasInfos.childSerializers[1]!!.value as DeserializationStrategy<List<Int>>
            // The current value is passed as the previous one, which lets a decoder that supports
            // merging combine it with the new value.
            sectorIndices = compositeDecoder.decodeSerializableElement(descriptor, 1, nullableIndex0, sectorIndices)
            totalSilhouetteLines = compositeDecoder.decodeIntElement(descriptor, 2)
            totalSilhouettePoints = compositeDecoder.decodeIntElement(descriptor, 3)
            averagePointsPerLine = compositeDecoder.decodeDoubleElement(descriptor, 4)
            horizonLinePoints = compositeDecoder.decodeIntElement(descriptor, 5)
            poiCount = compositeDecoder.decodeIntElement(descriptor, 6)
            seen = 0x7f
        } else {
            // Calls can be made in any order. Value read must be assigned to the `decodeElementIndex`.
            while (true) {
                // In this branch the format reports the index of each present element, in any
                // order, until DECODE_DONE. A repeated index overwrites the earlier value. An
                // index above 6 raises UnknownFieldException.
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break
                    0 -> {
                        sectorCount = compositeDecoder.decodeIntElement(descriptor, 0)
                        // Index n sets bit 1 shl n, so the seven cases together can build 0x7f.
                        seen = seen or 0x1
                    }
                    1 -> {
                        val nullableIndex0 = PFDatasInfos.childSerializers[1]!!.value as DeserializationStrategy<List<Int>>
                        sectorIndices = compositeDecoder.decodeSerializableElement(descriptor, 1, nullableIndex0, sectorIndices)
                        seen = seen or 0x2
                    }
                    2 -> {
                        totalSilhouetteLines = compositeDecoder.decodeIntElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        totalSilhouettePoints = compositeDecoder.decodeIntElement(descriptor, 3)
                        seen = seen or 0x8
                    }
                    4 -> {
                        averagePointsPerLine = compositeDecoder.decodeDoubleElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        horizonLinePoints = compositeDecoder.decodeIntElement(descriptor, 5)
                        seen = seen or 0x20
                    }
                    6 -> {
                        poiCount = compositeDecoder.decodeIntElement(descriptor, 6)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // The structure is closed before the missing-field check, so an input with absent fields
        // is fully consumed before the exception is thrown.
        compositeDecoder.endStructure(descriptor)

        // Example: if totalPOIs (index 6) is absent, seen is 0x3f. Since 0x3f and 0x7f gives 0x3f,
        // not 0x7f, throwMissingFieldException reports the field whose bit is clear.
        if ((seen and 0x7f) != 0x7f) {
            throwMissingFieldException(seen, 0x7f, descriptor)
        }

        // Every local now holds a value read from the input, because the mask check passed.
        return PFDatasInfos(
            sectorCount = sectorCount,
            sectorIndices = sectorIndices!!,
            totalSilhouetteLines = totalSilhouetteLines,
            totalSilhouettePoints = totalSilhouettePoints,
            averagePointsPerSilhouetteLine = averagePointsPerLine,
            totalHorizonLinePoints = horizonLinePoints,
            totalPOIs = poiCount
        )
    }
}
