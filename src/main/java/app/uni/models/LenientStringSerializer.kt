/*
 * Decodes a JSON string value and turns any other JSON value into null instead of failing; a null
 * value is written as JSON null.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

internal object LenientStringSerializer : KSerializer<String?> {
    /**
     * The descriptor is a nullable string primitive named UniLenientString.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("UniLenientString", PrimitiveKind.STRING).nullable

    override fun deserialize(decoder: Decoder): String? {
        // Non-JSON decoders give null.
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        val primitive = jsonDecoder.decodeJsonElement() as? JsonPrimitive ?: return null
        // Only quoted values pass, so "abc" gives abc while 12, true or null give null; numbers
        // are not converted to text.
        if (!primitive.isString) return null
        return primitive.content
    }

    override fun serialize(encoder: Encoder, value: String?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(value)
        }
    }
}
