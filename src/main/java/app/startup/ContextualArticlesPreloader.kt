/*
 * Startup job that casts AppServices.contextualService to ContextualArticleStore, has it preload
 * articles, then logs completion.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour2.ContextualArticleStore

object ContextualArticlesPreloader {
    suspend fun run() {
        // Preload contextual articles
        (AppServices.contextualService as ContextualArticleStore).preloadArticles()

        AppLogger.debug("Contextual articles preloaded", LogCategory.AppStartup)
    }
}
