/*
 * Defers an offline article lookup by query until it is invoked from a coroutine.
 */
package app.poimap

import app.article.loader.ArticleRepository

class CatalogLookupSuspend(
    val repository: ArticleRepository,
    val query: String,
) {
    suspend operator fun invoke(): Any? = repository.loadOfflineArticle(query)
}
