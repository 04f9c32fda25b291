/*
 * Asks the given repository's pager to load, returning nothing itself.
 */
package app.article.loader

suspend fun prefetchAction(repository: ArticleRepository) {
    repository.pager.load()
}
