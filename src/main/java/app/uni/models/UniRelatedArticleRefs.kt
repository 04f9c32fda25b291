package app.uni.models

import kotlinx.serialization.Serializable

/**
 * Parse-tolerant wrapper for a list of related article references. When read
 * as JSON, a value that is not an array yields an empty list, and elements
 * that are not objects with non-empty string `collection` and `id` fields are
 * skipped instead of failing the whole parse.
 */
@Serializable(with = UniRelatedArticleRefsSerializer::class)
data class UniRelatedArticleRefs(
    val refs: List<UniRelatedArticleRef>,
)
