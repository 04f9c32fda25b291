/*
 * Loads an assistance article chosen by the item's type: either a what's-new article for a version
 * or a contextual article.
 */
package app.assistance

import app.tour2.AssistanceRepository
import app.tour2.ContextualArticleAction
import app.tour2.UniAssistanceItem
import app.tour2.WhatsNew

class ResultDispatcher(
    private val statusHolder: UniAssistanceItem,
    private val stateResolver: AssistanceRepository,
) {

    suspend fun dispatch() {
        val _type = statusHolder.type
        // Any other type matches no branch, so nothing is loaded.
        when (_type) {
            is WhatsNew -> {

                stateResolver.loadWhatsNewArticle(_type.version)
            }

            is ContextualArticleAction -> {

                stateResolver.loadContextualArticle(_type.context)
            }
        }
    }
}
