package app.uni.models

import kotlinx.serialization.Serializable

/**
 * One reference to a related article: the collection it lives in and its
 * document id.
 */
@Serializable
data class UniRelatedArticleRef(
    val collection: String,
    val id: String,
)
