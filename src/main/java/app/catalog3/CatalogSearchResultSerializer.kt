/*
 * Converts CatalogSearchResult to and from a kotlinx.serialization format, listing its nine
 * elements by fixed index. The descriptor fixes names and indices, childSerializers gives the
 * element serializers in that order, and serialize and deserialize both address elements by those
 * indices. Element 1 uses a serializer held by CatalogSearchResult.childSerializers, the rest
 * built-in String and Float ones. Decoding records each element read as one bit and rejects input
 * that lacks any of the first seven.
 */
package app.catalog3

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object CatalogSearchResultSerializer : GeneratedSerializer<CatalogSearchResult> {
    /**
     * The count 9 must match the nine addElement calls below, and each element's index is its
     * position in that block.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.fentavel.uniModulesAndroid.uniCatalogCore.models.CatalogSearchResult",
        this,
        9
    ).apply {
        addElement("id", false)
        addElement("item", false)
        addElement("nameBefore", false)
        addElement("nameColorized", false)
        addElement("nameAfter", false)
        addElement("displayName", false)
        addElement("category", false)
        // The second argument marks an element optional; only catalogNumber and distance may be
        // absent, so the required elements are indices 0 to 6.
        addElement("catalogNumber", true)
        addElement("distance", true)
    }

    /**
     * Order must follow the descriptor indices; the two optional elements wrap their serializers
     * with nullable so that null values are allowed.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = CatalogSearchResult.childSerializers
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            lazySerializers[1].value as KSerializer<*>,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer.nullable,
            Float.serializer().nullable
        )
    }

    override fun deserialize(decoder: Decoder): CatalogSearchResult {
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        val lazySerializers = CatalogSearchResult.childSerializers
        // Each local starts as null so that an absent element stays detectable; required ones are
        // unwrapped with !! at the end.
        var id: String? = null
        var item: SkyObject? = null
        var nameBefore: String? = null
        var nameColorized: String? = null
        var nameAfter: String? = null
        var displayName: String? = null
        var category: String? = null
        var catalogNumber: String? = null
        var distance: Float? = null
        // one bit per element that was read
        var seen: Int
        // A decoder that reports sequential decoding supplies every element in index order, so all
        // nine are read straight through without asking for indices.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(descriptor, 0)
            item = composite.decodeSerializableElement(
                descriptor,
                1,
                lazySerializers[1].value as DeserializationStrategy<SkyObject>,
                null
            )
            nameBefore = composite.decodeStringElement(descriptor, 2)
            nameColorized = composite.decodeStringElement(descriptor, 3)
            nameAfter = composite.decodeStringElement(descriptor, 4)
            displayName = composite.decodeStringElement(descriptor, 5)
            category = composite.decodeStringElement(descriptor, 6)
            catalogNumber = composite.decodeNullableSerializableElement(
                descriptor, 7, String.serializer(), null
            )
            distance = composite.decodeNullableSerializableElement(
                descriptor, 8, Float.serializer(), null
            )
            // 511 is nine set bits, one for each element read.
            seen = 511
        } else {
            // Otherwise elements may come in any order or be skipped, so the loop asks for the
            // next index until the decoder returns -1 for end of structure.
            seen = 0
            var z = true
            while (z) {
                val index = composite.decodeElementIndex(descriptor)
                // Any index other than -1 or 0 to 8 throws UnknownFieldException.
                when (index) {
                    -1 -> z = false

                    0 -> {
                        id = composite.decodeStringElement(descriptor, 0)
                        // Bit n stands for element n, e.g. element 6 sets 64.
                        seen = seen or 1
                    }

                    1 -> {
                        // The value decoded so far is passed in as the previous value, which
                        // matters if the element appears more than once.
                        item = composite.decodeSerializableElement(
                            descriptor,
                            1,
                            lazySerializers[1].value as DeserializationStrategy<SkyObject>,
                            item
                        )
                        seen = seen or 2
                    }

                    2 -> {
                        nameBefore = composite.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }

                    3 -> {
                        nameColorized = composite.decodeStringElement(descriptor, 3)
                        seen = seen or 8
                    }

                    4 -> {
                        nameAfter = composite.decodeStringElement(descriptor, 4)
                        seen = seen or 16
                    }

                    5 -> {
                        displayName = composite.decodeStringElement(descriptor, 5)
                        seen = seen or 32
                    }

                    6 -> {
                        category = composite.decodeStringElement(descriptor, 6)
                        seen = seen or 64
                    }

                    7 -> {
                        catalogNumber = composite.decodeNullableSerializableElement(
                            descriptor,
                            7,
                            String.serializer(),
                            catalogNumber
                        )
                        seen = seen or 128
                    }

                    8 -> {
                        distance = composite.decodeNullableSerializableElement(
                            descriptor,
                            8,
                            Float.serializer(),
                            distance
                        )
                        seen = seen or 256
                    }

                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // The check below masks bits 0 to 6 with 127; input missing only category gives 63 there,
        // so throwMissingFieldException reports it as missing.
        composite.endStructure(descriptor)
        // seen tells which elements were absent; a missing required element fails here, and
        // absent optional ones are still null.
        if ((seen and 127) != 127) throwMissingFieldException(seen, 127, descriptor)
        // Once the mask check passes, each required local has been assigned, so the !! unwraps
        // find values.
        return CatalogSearchResult(
            id!!, item!!, nameBefore!!, nameColorized!!, nameAfter!!, displayName!!, category!!, catalogNumber, distance
        )
    }

    /**
     * Required elements are written unconditionally in index order.
     */
    override fun serialize(encoder: Encoder, obj: CatalogSearchResult) {
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, obj.id)
        output.encodeSerializableElement(
            descriptor,
            1,
            CatalogSearchResult.childSerializers[1].value as SerializationStrategy<SkyObject>,
            obj.item
        )
        output.encodeStringElement(descriptor, 2, obj.nameBefore)
        output.encodeStringElement(descriptor, 3, obj.nameColorized)
        output.encodeStringElement(descriptor, 4, obj.nameAfter)
        output.encodeStringElement(descriptor, 5, obj.displayName)
        output.encodeStringElement(descriptor, 6, obj.category)
        // An optional element is written only if it is non-null or the format asks for defaults
        // too; otherwise a null catalogNumber is left out and decodes back as null.
        val shouldEncodeElementDefault = output.shouldEncodeElementDefault(descriptor, 7)
        val code = obj.catalogNumber
        if (shouldEncodeElementDefault || code != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                7,
                String.serializer(),
                code
            )
        }
        val shouldEncodeElementDefault2 = output.shouldEncodeElementDefault(descriptor, 8)
        // distance follows the same rule as catalogNumber, using the element 8 default check.
        val distance = obj.distance
        if (shouldEncodeElementDefault2 || distance != null) {
            output.encodeNullableSerializableElement(
                descriptor,
                8,
                Float.serializer(),
                distance
            )
        }
        output.endStructure(descriptor)
    }
}
