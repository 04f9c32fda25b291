package app.onboarding4

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tour2.WhatsNewStore

/**
 * Post-onboarding check for an unread "what's new" article for version `"5.1.0"`.
 *
 * A failure is logged and does not propagate.
 */
class UnreadArticleCheckTask(
    private val whatsNewStore: WhatsNewStore,
) {
    suspend fun run() {
        try {
            // The version literal is fixed here and must match the class doc. timeoutMs of 3000 is 3
            // seconds, passed to the store unchanged.
            whatsNewStore.loadArticleForVersion(version = "5.1.0", timeoutMs = 3000L)
        } catch (e: Exception) {
            MapHelpers.logInfo(AppLogger.instance, "[UniAppRootView] checkForUnreadArticle post-onboarding failed: $e", LogCategory.AppWhatsNew)
        }
    }
}
