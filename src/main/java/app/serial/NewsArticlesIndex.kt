/*
 * Serializable list of news article entries, written under a fixed serial name and falling back to
 * an empty list when the field is absent.
 */
package app.serial

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavel.valrevik.v5.uniModules.uniHub.models.UniNewsArticlesIndex")
data class NewsArticlesIndex(
    val articles: List<UniNewsArticleEntry> = emptyList()
) {
    override fun toString(): String = "UniNewsArticlesIndex(articles=$articles)"
}
