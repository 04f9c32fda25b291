package app.data.metadata

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

/**
 * Serializer that accepts both String and Number JSON primitives and reads them as a String.
 */
internal object FlexibleStringSerializer : KSerializer<String> {
    override val descriptor = PrimitiveSerialDescriptor("FlexibleString", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String {
        // Only JSON input can carry a number. A JSON 42 reads as "42", and JSON null reads as
        // "null". An object or array is not a primitive and fails.
        return if (decoder is JsonDecoder) {
            val element = decoder.decodeJsonElement()
            element.jsonPrimitive.content // .content works for Strings and Numbers safely
        } else {
            decoder.decodeString()
        }
    }

    /**
     * Always written as a string, so a number read earlier comes back quoted.
     */
    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
