/*
 * Resolves a tapped id against the article and writes the id and the matching sky object into the
 * page states.
 */
package app.ui.composables

import app.catalog3.SkyObject
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour.WhatsNewNavigator
import app.uni.models.UniWhatsNewArticle
import androidx.compose.runtime.MutableState

private suspend fun openObjectPage(
  id: String,
  session: UniWhatsNewArticle,
  pageTitle: MutableState<String?>,
  pageRaDec: MutableState<SkyObject?>,
) {
  val obj =
    WhatsNewNavigator.resolveObject(id, session) ?: run {
      AppLogger.logWarning("[WhatsNewNav] Object page: object not found: $id", LogCategory.AppWhatsNew)
      // When the id does not resolve, the title and object states are left untouched.
      return
    }
  pageTitle.value = id
  pageRaDec.value = obj
}
