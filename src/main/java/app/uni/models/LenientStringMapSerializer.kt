/*
 * Decodes a JSON object into a String-to-String map, keeping only entries whose values are quoted
 * strings and dropping the rest instead of failing; a null map is written as JSON null.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object LenientStringMapSerializer : KSerializer<Map<String, String>?> {
    private val mapSerializer = MapSerializer(String.serializer(), String.serializer())
    override val descriptor: SerialDescriptor = mapSerializer.descriptor.nullable

    override fun deserialize(decoder: Decoder): Map<String, String>? {
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        // Input that is not an object gives null for the whole map, not an empty one.
        val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject ?: return null
        return jsonObject.entries
            .mapNotNull { (key, element) ->
                val primitive = element as? JsonPrimitive ?: return@mapNotNull null
                // Numbers, booleans and JSON null are dropped rather than turned into text; e.g.
                // {"a":"x","b":5,"c":null} gives {a=x}.
                if (!primitive.isString) return@mapNotNull null
                // content holds the string without its quotes.
                key to primitive.content
            }
            .toMap()
    }

    override fun serialize(encoder: Encoder, value: Map<String, String>?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            mapSerializer.serialize(encoder, value)
        }
    }
}
