package app.uni.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Uses the hand-written ArticleCustomObjectSerializer. Without magnitude and categories it
 * decodes; missing id, kind, names, ra or dec makes it throw.
 */
@Serializable(with = ArticleCustomObjectSerializer::class)
data class ArticleCustomObject(
    val id: String,
    val kind: String,
    val names: Map<String, String>,
    val ra: Double,
    val dec: Double,
    val magnitude: Double? = null,
    val categories: Map<String, String>? = null
) {
    override fun toString(): String =
        "UniArticleCustomObject(id=$id, kind=$kind, names=$names, ra=$ra, dec=$dec, magnitude=$magnitude, categories=$categories)"

    /**
     * ArticleCustomObjectSerializer reads serializers by element index. With PUBLICATION,
     * concurrent first access may build a MapSerializer more than once, but only one result is
     * kept.
     */
    companion object {
        const val limit = 9_000_000_000_000_000_000L

        /** The catalog id of the article's object [id]: above [limit], where no catalog object is, and the same for the same id. */
        fun idFor(id: String): ULong = (limit + (id.hashCode().toLong() and 0xffffffffL)).toULong()

        /** Whether [token] is the id of an article's own object (from [limit] up), which the telescope's catalog doesn't hold. */
        fun isDisabled(token: ULong?): Boolean = token != null && token >= limit.toULong()

        // Serializers of the map-typed elements, indexed by element position
        @JvmField
        val serializers: Array<Lazy<KSerializer<Map<String, String>>>?> = arrayOf(
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) },
            null,
            null,
            null,
            lazy(LazyThreadSafetyMode.PUBLICATION) { MapSerializer(String.serializer(), String.serializer()) }
        )
    }
}
