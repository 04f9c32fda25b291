/*
 * Loads the offline article for the tour config's articleId and returns the result untyped.
 */
package app.assistance

import app.article.loader.ArticleRepository

class ValueLookup(
    private val repository: ArticleRepository,
    private val config: OpenedTour,
) {

    suspend fun lookup(): Any? {
        return repository.loadOfflineArticle(config.articleId)
    }
}
