package app.tour2

import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.flow.MutableSharedFlow

/** The articles that replace the one an open hub article sheet shows (UniHubArticleSheet collects them). */
class HubArticleEvents {
    val articles = MutableSharedFlow<UniWhatsNewArticle>()
}
