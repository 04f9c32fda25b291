/*
 * Starts three independent loads in the given scope: the changelog, the contextual hub articles
 * and the news-article list, each writing only its own state. The launches return at once and run
 * at the same time, so no load waits for another and the states may fill in any order.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.article.loader.NewsArticlesStore
import app.serial.LocalizedArticle
import app.tour2.ContextualArticleStore
import app.tour2.WhatsNewStore
import app.uni.models.ContextualArticle
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun hubStartup(
    scope: CoroutineScope,
    service: WhatsNewStore,
    changelogState: MutableState<UniWhatsNewArticle?>,
    repository: ContextualArticleStore,
    hubState: MutableState<List<Pair<ContextualArticle, UniWhatsNewArticle>>>,
    viewModel: NewsArticlesStore,
    allHubArticles: MutableState<List<LocalizedArticle>>
) {
    scope.launch {
        LoadChangelogCoroutine(service, changelogState)
    }
    scope.launch {
        loadHubArticles(repository, hubState)
    }
    scope.launch {
        hubStateSync(viewModel, allHubArticles)
    }
}
