/*
 * Reads a list of related article references leniently from JSON and writes it back as a plain
 * list. On a JSON decoder the whole element is read at once: a non-array gives an empty list, and
 * only object elements that pass nonEmptyString for both keys are kept. Other decoders use the
 * strict list serializer, which serialize and descriptor also reuse.
 */
package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object UniRelatedArticleRefsSerializer : KSerializer<UniRelatedArticleRefs> {
    private val listSerializer = ListSerializer(UniRelatedArticleRef.serializer())
    override val descriptor: SerialDescriptor = listSerializer.descriptor

    override fun deserialize(decoder: Decoder): UniRelatedArticleRefs {
        val jsonDecoder = decoder as? JsonDecoder
            ?: return UniRelatedArticleRefs(listSerializer.deserialize(decoder))

        val element = jsonDecoder.decodeJsonElement()
        val array = element as? JsonArray
            ?: return UniRelatedArticleRefs(emptyList())

        // For [{"collection":"a","id":"1"}, 5, {"collection":"a","id":""}] only the first element
        // becomes a ref.
        val parsed = array.mapNotNull { raw ->
            val obj = raw as? JsonObject ?: return@mapNotNull null
            val collection = obj.nonEmptyString("collection") ?: return@mapNotNull null
            val id = obj.nonEmptyString("id") ?: return@mapNotNull null
            UniRelatedArticleRef(collection, id)
        }

        return UniRelatedArticleRefs(parsed)
    }

    override fun serialize(encoder: Encoder, value: UniRelatedArticleRefs) {
        listSerializer.serialize(encoder, value.refs)
    }
}

private fun JsonObject.nonEmptyString(key: String): String? {
    val primitive = this[key] as? JsonPrimitive ?: return null
    // Numeric or boolean values such as 7 are primitives but not strings, so they are rejected.
    if (!primitive.isString) return null
    return primitive.content.takeIf { it.isNotEmpty() }
}
