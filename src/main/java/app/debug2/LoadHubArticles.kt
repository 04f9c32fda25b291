package app.debug2

import androidx.compose.runtime.MutableState
import app.tour2.ContextualArticleStore
import app.uni.models.ContextualArticle
import app.uni.models.UniWhatsNewArticle
import app2.Pair2

suspend fun loadHubArticles(
    repository: ContextualArticleStore,
    outputState: MutableState<List<Pair2<ContextualArticle, UniWhatsNewArticle>>>,
) {
    val results = mutableListOf<Pair2<ContextualArticle, UniWhatsNewArticle>>()

    for (article in ContextualArticle.all) {
        val fetched = repository.fetchArticleDebug(article)
        if (fetched != null) {
            results.add(Pair2(article, fetched))
        }
    }

    // Assigned once after the loop, so observers never see a partial list; articles the store
    // returns null for are dropped.
    outputState.value = results
}
