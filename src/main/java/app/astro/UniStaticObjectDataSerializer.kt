/*
 * Converts UniStaticObjectData to and from a 23-element structure for kotlinx.serialization. The
 * descriptor fixes each element's name, index and whether it may be absent. childSerializers
 * supplies the serializer for each index, while serialize and deserialize hard-code the same
 * index-to-property mapping. serialize always writes the five required elements and writes an
 * optional one only when it differs from its default or the format asks for defaults. deserialize
 * reads the elements either in fixed order or by index, records which indices arrived, rejects
 * input missing a required one, and then calls the constructor. Adding, removing or reordering a
 * property means updating the descriptor, childSerializers, serialize, deserialize and the seen
 * bit masks together.
 */
package app.astro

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
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

// Serializer for UniStaticObjectData
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
object UniStaticObjectDataSerializer : GeneratedSerializer<UniStaticObjectData> {
    /**
     * The serial name string is what formats see as the type name, so changing it changes the
     * encoded output wherever the type name is written. The element count of 23 must equal the
     * number of addElement calls, and each element's position here is the index used by every
     * other method.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.fentavel.uniModulesAndroid.uniModels.models.celestial.UniStaticObjectData", this, 23).apply {
        // The second argument to addElement marks whether the element is optional. Only indices 0,
        // 1, 3, 11 and 12 pass false, and those five indices make up the required mask 0x180B
        // checked at the end of deserialize.
        addElement("fentavelID", false)
        addElement("objectType", false)
        addElement("catalogObjectType", true)
        addElement("timeDependency", false)
        addElement("name", true)
        addElement("nameAlt", true)
        addElement("messierID", true)
        addElement("ngcID", true)
        addElement("icID", true)
        addElement("barnardID", true)
        addElement("caldwellID", true)
        addElement("ra", false)
        addElement("dec", false)
        addElement("constellation", true)
        addElement("distanceValue", true)
        addElement("vMag", true)
        addElement("surfaceBrightness", true)
        addElement("colorHex", true)
        // Indices 18 to 22 are nullable Ints that default to null. Serialize writes each one only
        // when it is non-null or when the format asks for defaults.
        addElement("rate", true)
        addElement("rateBino", true)
        addElement("majorAxis", true)
        addElement("minorAxis", true)
        addElement("positionAngle", true)
    }

    /**
     * Returns one serializer per element index, in descriptor order, so formats can inspect the
     * element types without decoding. Nullable wrappers appear exactly where the property may be
     * null. Index 15 (vMag) is a plain Float because it defaults to positive infinity rather than
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Only indices 1 and 2 (the ObjectType elements) take their serializers from this shared
        // array, read through .value. The rest use built-in serializers, and serialize and
        // deserialize must pick the same entries for the same indices.
        val childSerializers = UniStaticObjectData.childSerializers
        return arrayOf<KSerializer<*>>(
            ULong.serializer(),
            childSerializers[1].value,
            (childSerializers[2].value as KSerializer<ObjectType>).nullable,
            Int.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer().nullable,
            Long.serializer(),
            Long.serializer(),
            String.serializer().nullable,
            Float.serializer().nullable,
            Float.serializer(),
            Float.serializer().nullable,
            String.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable
        )
    }

    /**
     * Writes the elements in ascending index order inside one structure. Required indices and the
     * Int/Long primitives are written unconditionally. Each optional element is guarded by
     * shouldEncodeElementDefault, so it is skipped only when it holds its default value and the
     * format does not request defaults.
     */
    override fun serialize(encoder: Encoder, value: UniStaticObjectData) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ULong.serializer(), value.fentavelID)
            // The cast narrows the shared entry to a SerializationStrategy for ObjectType, which
            // encodeSerializableElement needs. It relies on index 1 of the shared array actually
            // serializing ObjectType.
            encodeSerializableElement(descriptor, 1, UniStaticObjectData.childSerializers[1].value as SerializationStrategy<ObjectType>, value.objectType)
            // Example: with a catalogObjectType of null and a format that omits defaults, the
            // condition is false and index 2 is absent from the output. Deserialize then leaves
            // its local at null, which reproduces the same value.
            if (shouldEncodeElementDefault(descriptor, 2) || value.catalogObjectType != null)
                encodeNullableSerializableElement(descriptor, 2, UniStaticObjectData.childSerializers[2].value as SerializationStrategy<ObjectType>, value.catalogObjectType)
            encodeIntElement(descriptor, 3, value.timeDependency)
            if (shouldEncodeElementDefault(descriptor, 4) || value.name != null)
                encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.name)
            if (shouldEncodeElementDefault(descriptor, 5) || value.nameAlt != null)
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.nameAlt)
            if (shouldEncodeElementDefault(descriptor, 6) || value.messierID != null)
                encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.messierID)
            if (shouldEncodeElementDefault(descriptor, 7) || value.ngcID != null)
                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.ngcID)
            if (shouldEncodeElementDefault(descriptor, 8) || value.icID != null)
                encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.icID)
            if (shouldEncodeElementDefault(descriptor, 9) || value.barnardID != null)
                encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.barnardID)
            if (shouldEncodeElementDefault(descriptor, 10) || value.caldwellID != null)
                encodeNullableSerializableElement(descriptor, 10, String.serializer(), value.caldwellID)
            // ra and dec are required Longs and are always written. They need no default check
            // because deserialize fails if either is missing.
            encodeLongElement(descriptor, 11, value.ra)
            encodeLongElement(descriptor, 12, value.dec)
            if (shouldEncodeElementDefault(descriptor, 13) || value.constellation != null)
                encodeNullableSerializableElement(descriptor, 13, String.serializer(), value.constellation)
            if (shouldEncodeElementDefault(descriptor, 14) || value.distanceValue != null)
                encodeNullableSerializableElement(descriptor, 14, Float.serializer(), value.distanceValue)
            // vMag's default is positive infinity, not null, so the check compares against it. A
            // magnitude of 6.5 gives a non-zero compareTo result and is written, while an infinite
            // magnitude is left out unless defaults are requested. Deserialize starts
            // magnitudeVisual at the same infinity, so an omitted element decodes back to the same
            // value.
            if (shouldEncodeElementDefault(descriptor, 15) || value.vMag.compareTo(Float.POSITIVE_INFINITY) != 0)
                encodeFloatElement(descriptor, 15, value.vMag)
            if (shouldEncodeElementDefault(descriptor, 16) || value.surfaceBrightness != null)
                encodeNullableSerializableElement(descriptor, 16, Float.serializer(), value.surfaceBrightness)
            if (shouldEncodeElementDefault(descriptor, 17) || value.colorHex != null)
                encodeNullableSerializableElement(descriptor, 17, String.serializer(), value.colorHex)
            if (shouldEncodeElementDefault(descriptor, 18) || value.rate != null)
                encodeNullableSerializableElement(descriptor, 18, Int.serializer(), value.rate)
            if (shouldEncodeElementDefault(descriptor, 19) || value.rateBino != null)
                encodeNullableSerializableElement(descriptor, 19, Int.serializer(), value.rateBino)
            if (shouldEncodeElementDefault(descriptor, 20) || value.majorAxis != null)
                encodeNullableSerializableElement(descriptor, 20, Int.serializer(), value.majorAxis)
            if (shouldEncodeElementDefault(descriptor, 21) || value.minorAxis != null)
                encodeNullableSerializableElement(descriptor, 21, Int.serializer(), value.minorAxis)
            if (shouldEncodeElementDefault(descriptor, 22) || value.positionAngle != null)
                encodeNullableSerializableElement(descriptor, 22, Int.serializer(), value.positionAngle)
        }
    }

    /**
     * The locals start at each property's default: null for the optional nullables and positive
     * infinity for the visual magnitude. That way an element absent from the input yields the same
     * value serialize would have skipped. Required locals get placeholder starting values, and
     * they are only trusted after the seen check passes.
     */
    override fun deserialize(decoder: Decoder): UniStaticObjectData {
        // One bit per element index that was read
        var seen = 0
        var fentavelID: ULong? = null
        var objectType: ObjectType? = null
        var catalogObjectType: ObjectType? = null
        // timeDependency, ra and dec start at 0 only because primitives need some value. If the
        // input lacks them, the missing-field check throws before these zeros can reach the
        // constructor.
        var timeDependency: Int = 0
        var name: String? = null
        var nameAlt: String? = null
        var messierID: String? = null
        var ngcID: String? = null
        var icID: String? = null
        var barnardID: String? = null
        var caldwellID: String? = null
        var ra: Long = 0L
        var dec: Long = 0L
        var constellation: String? = null
        var distanceValue: Float? = null
        var magnitudeVisual: Float = Float.POSITIVE_INFINITY
        var magnitudeSurface: Float? = null
        var colorHex: String? = null
        var rate: Int? = null
        var rateBino: Int? = null
        var majorAxis: Int? = null
        var minorAxis: Int? = null
        var positionAngle: Int? = null

        decoder.decodeStructure(descriptor) {
            // Some formats declare that every element will follow in index order. In that case all
            // 23 are read in one pass without asking for indices, so the order of these calls must
            // match the descriptor exactly.
            if (decodeSequentially()) {
                fentavelID = decodeSerializableElement(descriptor, 0, ULong.serializer())
                objectType = decodeSerializableElement(descriptor, 1, UniStaticObjectData.childSerializers[1].value as DeserializationStrategy<ObjectType>)
                catalogObjectType = decodeNullableSerializableElement(descriptor, 2, UniStaticObjectData.childSerializers[2].value as DeserializationStrategy<ObjectType?>)
                timeDependency = decodeIntElement(descriptor, 3)
                name = decodeNullableSerializableElement(descriptor, 4, String.serializer())
                nameAlt = decodeNullableSerializableElement(descriptor, 5, String.serializer())
                messierID = decodeNullableSerializableElement(descriptor, 6, String.serializer())
                ngcID = decodeNullableSerializableElement(descriptor, 7, String.serializer())
                icID = decodeNullableSerializableElement(descriptor, 8, String.serializer())
                barnardID = decodeNullableSerializableElement(descriptor, 9, String.serializer())
                caldwellID = decodeNullableSerializableElement(descriptor, 10, String.serializer())
                ra = decodeLongElement(descriptor, 11)
                dec = decodeLongElement(descriptor, 12)
                constellation = decodeNullableSerializableElement(descriptor, 13, String.serializer())
                distanceValue = decodeNullableSerializableElement(descriptor, 14, Float.serializer())
                magnitudeVisual = decodeFloatElement(descriptor, 15)
                magnitudeSurface = decodeNullableSerializableElement(descriptor, 16, Float.serializer())
                colorHex = decodeNullableSerializableElement(descriptor, 17, String.serializer())
                rate = decodeNullableSerializableElement(descriptor, 18, Int.serializer())
                rateBino = decodeNullableSerializableElement(descriptor, 19, Int.serializer())
                majorAxis = decodeNullableSerializableElement(descriptor, 20, Int.serializer())
                minorAxis = decodeNullableSerializableElement(descriptor, 21, Int.serializer())
                positionAngle = decodeNullableSerializableElement(descriptor, 22, Int.serializer())
                // 0x7FFFFF has the low 23 bits set, one bit for each element index. It marks
                // everything as read, so the required check below always passes on this path.
                seen = 0x7FFFFF
            } else {
                // For index-driven formats, elements may arrive in any order and optional ones may
                // be absent. Each branch stores the value and sets bit (1 shl index), for example
                // index 11 sets 0x800.
                mainloop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        // The current value is passed back as the previous value. If an index
                        // repeats, the later read replaces what the local held.
                        0 -> { fentavelID = decodeSerializableElement(descriptor, 0, ULong.serializer(), fentavelID); seen = seen or 0x1 }
                        1 -> { objectType = decodeSerializableElement(descriptor, 1, UniStaticObjectData.childSerializers[1].value as DeserializationStrategy<ObjectType>, objectType); seen = seen or 0x2 }
                        2 -> { catalogObjectType = decodeNullableSerializableElement(descriptor, 2, UniStaticObjectData.childSerializers[2].value as DeserializationStrategy<ObjectType?>, catalogObjectType); seen = seen or 0x4 }
                        // Primitive elements are read with the typed decode calls, which take no
                        // previous value. A repeated index simply overwrites the earlier value.
                        3 -> { timeDependency = decodeIntElement(descriptor, 3); seen = seen or 0x8 }
                        4 -> { name = decodeNullableSerializableElement(descriptor, 4, String.serializer(), name); seen = seen or 0x10 }
                        5 -> { nameAlt = decodeNullableSerializableElement(descriptor, 5, String.serializer(), nameAlt); seen = seen or 0x20 }
                        6 -> { messierID = decodeNullableSerializableElement(descriptor, 6, String.serializer(), messierID); seen = seen or 0x40 }
                        7 -> { ngcID = decodeNullableSerializableElement(descriptor, 7, String.serializer(), ngcID); seen = seen or 0x80 }
                        8 -> { icID = decodeNullableSerializableElement(descriptor, 8, String.serializer(), icID); seen = seen or 0x100 }
                        9 -> { barnardID = decodeNullableSerializableElement(descriptor, 9, String.serializer(), barnardID); seen = seen or 0x200 }
                        10 -> { caldwellID = decodeNullableSerializableElement(descriptor, 10, String.serializer(), caldwellID); seen = seen or 0x400 }
                        11 -> { ra = decodeLongElement(descriptor, 11); seen = seen or 0x800 }
                        12 -> { dec = decodeLongElement(descriptor, 12); seen = seen or 0x1000 }
                        13 -> { constellation = decodeNullableSerializableElement(descriptor, 13, String.serializer(), constellation); seen = seen or 0x2000 }
                        14 -> { distanceValue = decodeNullableSerializableElement(descriptor, 14, Float.serializer(), distanceValue); seen = seen or 0x4000 }
                        15 -> { magnitudeVisual = decodeFloatElement(descriptor, 15); seen = seen or 0x8000 }
                        16 -> { magnitudeSurface = decodeNullableSerializableElement(descriptor, 16, Float.serializer(), magnitudeSurface); seen = seen or 0x10000 }
                        17 -> { colorHex = decodeNullableSerializableElement(descriptor, 17, String.serializer(), colorHex); seen = seen or 0x20000 }
                        18 -> { rate = decodeNullableSerializableElement(descriptor, 18, Int.serializer(), rate); seen = seen or 0x40000 }
                        19 -> { rateBino = decodeNullableSerializableElement(descriptor, 19, Int.serializer(), rateBino); seen = seen or 0x80000 }
                        20 -> { majorAxis = decodeNullableSerializableElement(descriptor, 20, Int.serializer(), majorAxis); seen = seen or 0x100000 }
                        21 -> { minorAxis = decodeNullableSerializableElement(descriptor, 21, Int.serializer(), minorAxis); seen = seen or 0x200000 }
                        22 -> { positionAngle = decodeNullableSerializableElement(descriptor, 22, Int.serializer(), positionAngle); seen = seen or 0x400000 }
                        // DECODE_DONE signals that the structure has no more elements, and leaving
                        // the loop here hands control to the required-field check. An index
                        // outside 0 to 22 falls through to the UnknownFieldException branch
                        // instead.
                        CompositeDecoder.DECODE_DONE -> break@mainloop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Required elements: fentavelID, objectType, timeDependency, ra, dec
        if (seen and 0x180B != 0x180B) {
            // The missing bits of 0x180B identify which required elements were not read. Example:
            // seen = 0x0803 lacks bits 3 and 12, so timeDependency and dec are reported as missing
            // and no object is built.
            throwMissingFieldException(seen, 0x180B, descriptor)
        }

        // The required check guarantees bits 0 and 1, so fentavelID and objectType are non-null
        // here. Arguments are positional, and their order must match the constructor's parameters.
        return UniStaticObjectData(fentavelID!!, objectType!!, catalogObjectType, timeDependency, name, nameAlt, messierID, ngcID, icID, barnardID, caldwellID, ra, dec, constellation, distanceValue, magnitudeVisual, magnitudeSurface, colorHex, rate, rateBino, majorAxis, minorAxis, positionAngle)
    }
}
