package app.hub.components

import app.article.loader.ArticleRepository
import app.serial.UniHubCollectionEntry
import app.uni.models.UniWhatsNewArticle

/**
 * Fetches an offline article from the repository.
 *
 * @param repository The article repository to query.
 * @param request The [UniHubCollectionEntry] containing the article ID.
 * @return The loaded [UniWhatsNewArticle].
 */
private suspend fun FetchArticleJob(
    repository: ArticleRepository,
    request: UniHubCollectionEntry
): UniWhatsNewArticle? {
    // Only the entry id is used for the lookup; a null result is passed back unchanged.
    return repository.loadOfflineArticle(request.id)
}
