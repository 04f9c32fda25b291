/*
 * Logs the guided tour settings screen view, then loads the tour repository's pager, in that
 * order.
 */
package app.assistance

import app.article.loader.ArticleRepository
import app.helpers.AppHelpers

class GuidedTourSettingsLoader(
    private val tourRepository: ArticleRepository,
) {

    suspend fun load() {
        AppHelpers.logScreen("screen_guided_tour_settings")
        tourRepository.pager.load()
    }
}
