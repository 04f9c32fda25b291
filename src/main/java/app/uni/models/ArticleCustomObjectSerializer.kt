/*
 * Reads and writes ArticleCustomObject as a seven-element kotlinx.serialization structure in the
 * order id, kind, names, ra, dec, magnitude, categories. The descriptor is built once when the
 * object is first used. childSerializers, deserialize and serialize all reach the two map
 * serializers through the lazy array on ArticleCustomObject, at indices 2 and 6. Decoding records
 * which elements arrived in a bit mask and fails unless the first five are present. Encoding skips
 * a null magnitude or categories unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package app.uni.models

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ArticleCustomObjectSerializer : GeneratedSerializer<ArticleCustomObject> {
    /**
     * Assigned in init below; the element indices added there are the indices every encode and
     * decode call passes.
     */
    override val descriptor: SerialDescriptor

    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.valrevik.v5.uniModules.uniWhatsNew.models.UniArticleCustomObject", this, 7)
        serialDescriptor.addElement("id", false)
        serialDescriptor.addElement("kind", false)
        serialDescriptor.addElement("names", false)
        serialDescriptor.addElement("ra", false)
        serialDescriptor.addElement("dec", false)
        // Only magnitude and categories are flagged optional, matching the two constructor
        // parameters that default to null.
        serialDescriptor.addElement("magnitude", true)
        serialDescriptor.addElement("categories", true)
        descriptor = serialDescriptor
    }

    /**
     * Element serializers in index order; the nullable wrappers let elements 5 and 6 hold null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        ArticleCustomObject.serializers[2]!!.value,
        Double.serializer(),
        Double.serializer(),
        Double.serializer().nullable,
        ArticleCustomObject.serializers[6]!!.value.nullable
    )

    override fun deserialize(decoder: Decoder): ArticleCustomObject {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val serializerArray = ArticleCustomObject.serializers
        var string: String? = null
        var string2: String? = null
        var map: Map<String, String>? = null
        var dora: Double
        var ddec: Double
        var magnitude: Double? = null
        var map2: Map<String, String>? = null
        // One bit per element that was read; the first five elements are required
        var seen = 0
        // When the format reports sequential decoding, every element arrives in index order, so
        // each is read once directly with no index loop.
        if (compositeDecoder.decodeSequentially()) {
            string = compositeDecoder.decodeStringElement(serialDescriptor, 0)
            string2 = compositeDecoder.decodeStringElement(serialDescriptor, 1)
            map = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, serializerArray[2]!!.value as DeserializationStrategy<Map<String, String>>, null)
            dora = compositeDecoder.decodeDoubleElement(serialDescriptor, 3)
            ddec = compositeDecoder.decodeDoubleElement(serialDescriptor, 4)
            magnitude = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, Double.serializer(), null)
            map2 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, serializerArray[6]!!.value as DeserializationStrategy<Map<String, String>?>, null)
            // 127 sets all seven bits, marking every element as read.
            seen = 127
        } else {
            // These zeros only satisfy definite assignment; if ra or dec never arrives, the mask
            // check below throws before they are used.
            dora = 0.0
            ddec = dora
            var done = false
            while (!done) {
                when (val index = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                    -1 -> done = true
                    0 -> {
                        string = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        string2 = compositeDecoder.decodeStringElement(serialDescriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The value already read is passed back in, so a repeated names element is
                        // decoded against it rather than from scratch.
                        map = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, serializerArray[2]!!.value as DeserializationStrategy<Map<String, String>>, map)
                        seen = seen or 4
                    }
                    3 -> {
                        dora = compositeDecoder.decodeDoubleElement(serialDescriptor, 3)
                        seen = seen or 8
                    }
                    4 -> {
                        ddec = compositeDecoder.decodeDoubleElement(serialDescriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        magnitude = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 5, Double.serializer(), magnitude)
                        seen = seen or 0x20
                    }
                    6 -> {
                        map2 = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 6, serializerArray[6]!!.value as DeserializationStrategy<Map<String, String>?>, map2)
                        seen = seen or 0x40
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The structure is closed before the presence check, so it is ended even when a required
        // field turns out to be missing.
        compositeDecoder.endStructure(serialDescriptor)
        // 31 keeps the low five bits, one for each required element 0 to 4. For example, a payload
        // with magnitude but without dec gives seen = 1+2+4+8+32 = 47; 47 and 31 is 15, not 31, so
        // the exception reports the missing field.
        if ((seen and 31) != 31) {
            throwMissingFieldException(seen, 31, serialDescriptor)
        }
        // After the mask check, id, kind and names are known to be set, so the non-null assertions
        // hold; absent optionals stay null.
        return ArticleCustomObject(string!!, string2!!, map!!, dora, ddec, magnitude, map2)
    }

    override fun serialize(encoder: Encoder, value: ArticleCustomObject) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        compositeEncoder.encodeStringElement(serialDescriptor, 0, value.id)
        compositeEncoder.encodeStringElement(serialDescriptor, 1, value.kind)
        compositeEncoder.encodeSerializableElement(serialDescriptor, 2, ArticleCustomObject.serializers[2]!!.value as SerializationStrategy<Map<String, String>>, value.names)
        compositeEncoder.encodeDoubleElement(serialDescriptor, 3, value.ra)
        compositeEncoder.encodeDoubleElement(serialDescriptor, 4, value.dec)
        // The format decides whether a default is written: a null magnitude is written only when
        // it says yes, and any other value is always written.
        val shouldEncodeDefault = compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 5)
        val magnitude = value.magnitude
        if (shouldEncodeDefault || magnitude != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 5, Double.serializer(), magnitude)
        }
        val shouldEncodeDefault2 = compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 6)
        val categories = value.categories
        if (shouldEncodeDefault2 || categories != null) {
            // A null categories is written as null by encodeNullableSerializableElement itself, so
            // the non-null map strategy never receives null.
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 6, ArticleCustomObject.serializers[6]!!.value as SerializationStrategy<Map<String, String>>, categories)
        }
        compositeEncoder.endStructure(serialDescriptor)
    }
}
