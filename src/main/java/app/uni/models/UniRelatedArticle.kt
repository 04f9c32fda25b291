/*
 * Pairs a related-article reference with its collection entry.
 */
package app.uni.models

import app.serial.UniHubCollectionEntry

data class UniRelatedArticle(
    val ref: UniRelatedArticleRef,
    val entry: UniHubCollectionEntry
)
