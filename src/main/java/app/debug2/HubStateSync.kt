/*
 * Awaits the store's load, then copies its current article list into the state once. Later changes
 * to the store are not mirrored.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.article.loader.NewsArticlesStore
import app.serial.LocalizedArticle

suspend fun hubStateSync(
    viewModel: NewsArticlesStore,
    allHubArticles: MutableState<List<LocalizedArticle>>
) {
    viewModel.load()
    val articles = viewModel.articles.value
    allHubArticles.value = articles
}
