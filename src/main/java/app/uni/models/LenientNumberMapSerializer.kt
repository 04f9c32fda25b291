/*
 * Decodes a JSON object into a String-to-Double map, keeping only entries whose values are bare
 * numbers and dropping the rest instead of failing; a null map is written as JSON null.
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
import kotlinx.serialization.json.doubleOrNull

internal object LenientNumberMapSerializer : KSerializer<Map<String, Double>?> {
    private val mapSerializer = MapSerializer(String.serializer(), Double.serializer())
    override val descriptor: SerialDescriptor = mapSerializer.descriptor.nullable

    override fun deserialize(decoder: Decoder): Map<String, Double>? {
        val jsonDecoder = decoder as? JsonDecoder ?: return null
        // A value that is not an object makes the whole result null, while an object with no
        // usable entries gives an empty map.
        val jsonObject = jsonDecoder.decodeJsonElement() as? JsonObject ?: return null
        return jsonObject.entries
            .mapNotNull { (key, element) ->
                val primitive = element as? JsonPrimitive ?: return@mapNotNull null
                // Quoted numbers are skipped like any other string; e.g.
                // {"a":1,"b":"2","c":[3],"d":null} gives {a=1.0}.
                if (primitive.isString) return@mapNotNull null
                val number = primitive.doubleOrNull
                number?.let { key to it }
            }
            .toMap()
    }

    override fun serialize(encoder: Encoder, value: Map<String, Double>?) {
        if (value == null) {
            encoder.encodeNull()
        } else {
            mapSerializer.serialize(encoder, value)
        }
    }
}
