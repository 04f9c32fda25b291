/*
 * Asks the WhatsNewStore from AppServices to load the article for a fixed version, then logs.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour2.WhatsNewStore

object WhatsNewChecker {
    suspend fun run() {
        (AppServices.whatsNewService as WhatsNewStore).loadArticleForVersion("5.1.0", 3000L)

        AppLogger.debug("WhatsNew check completed", LogCategory.AppStartup)
    }
}
