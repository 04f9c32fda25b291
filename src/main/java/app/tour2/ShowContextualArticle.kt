/*
 * After a 400 ms pause, publishes an article and its trigger to the store's fields, marks it
 * visible and logs its title.
 */
package app.tour2

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.uni.models.ContextualArticle
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.delay

private class ShowContextualArticle(
    private val viewModel: ContextualArticleStore,
    private val article: UniWhatsNewArticle,
    private val contextualArticle: ContextualArticle,
) {

    suspend operator fun invoke() {
        delay(400L)
        // The article and trigger are assigned before articleVisible turns true, so both are
        // already set when visibility changes.
        viewModel.currentArticle.value = article
        viewModel.activeTrigger.value = contextualArticle
        viewModel.articleVisible.value = true
        AppLogger.instance.logInfo("[ContextualArticles] Showing: ${contextualArticle.title}", LogCategory.AppArticles)
    }
}
