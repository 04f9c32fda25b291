/*
 * Fetches each contextual article in turn and keeps the pairs whose fetch returned non-null, in
 * the order of ContextualArticle.all.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.tour2.ContextualArticleStore
import app.uni.models.ContextualArticle
import app.uni.models.UniWhatsNewArticle

suspend fun loadHubArticles(
    repository: ContextualArticleStore,
    outputState: MutableState<List<Pair<ContextualArticle, UniWhatsNewArticle>>>,
) {
    val results = mutableListOf<Pair<ContextualArticle, UniWhatsNewArticle>>()

    for (article in ContextualArticle.all) {
        val fetched = repository.fetchArticleDebug(article)
        if (fetched != null) {
            results.add(Pair(article, fetched))
        }
    }

    // This is assigned once after the loop, so observers never see a partial list. If every fetch
    // returns null, they get an empty list.
    outputState.value = results
}
