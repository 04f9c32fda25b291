/*
 * Reads a JSON array of ArticleCustomObject items into ArticleCustomObjects, dropping any item
 * that fails to decode or lacks the required kind and id prefix, and writes the wrapped list back
 * as-is without filtering.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder

internal object CarriedTourListSerializer : KSerializer<ArticleCustomObjects> {
    private val itemListSerializer = ListSerializer(ArticleCustomObject.serializer())
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        isLenient = true
    }

    override val descriptor: SerialDescriptor = itemListSerializer.descriptor

    override fun deserialize(decoder: Decoder): ArticleCustomObjects {
        // Non-JSON formats skip the filter and decode the plain list.
        val jsonDecoder = decoder as? JsonDecoder ?: return ArticleCustomObjects(itemListSerializer.deserialize(decoder))
        // A value that is not an array gives an empty list rather than an error.
        val array = jsonDecoder.decodeJsonElement() as? JsonArray ?: return ArticleCustomObjects(emptyList())
        return ArticleCustomObjects(
            objects = array.mapNotNull { element ->
                val tour = runCatching {
                    json.decodeFromJsonElement(ArticleCustomObject.serializer(), element)
                }.getOrNull()
                tour?.takeIf { it.kind == "celestial" && it.id.startsWith("custom_") }
            },
        )
    }

    override fun serialize(encoder: Encoder, value: ArticleCustomObjects) {
        itemListSerializer.serialize(encoder, value.objects)
    }
}
