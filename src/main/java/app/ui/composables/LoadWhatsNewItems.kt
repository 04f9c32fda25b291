/*
 * Loads related articles not yet shown for a What's New article into a holder, or empties the
 * holder when nothing should load.
 */
package app.ui.composables

import app.tour.TourLaunchChecker
import app.uni.models.UniRelatedArticleRef
import app.uni.models.UniWhatsNewArticle
import androidx.compose.runtime.MutableState
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter

internal suspend fun loadWhatsNewItems(
  session: UniWhatsNewArticle,
  autoLoad: Boolean,
  canLoad: Boolean,
  loadedIds: List<String>,
  routes: UniFirestoreRouter,
  itemsHolder: MutableState<List<UniRelatedArticleRef>>,
) {
  val allRefs =
    session.document.related?.refs
      ?: emptyList()
  val newRefs =
    allRefs.filter {
      it.id !in loadedIds
    }
  // With four or more ids already loaded, the holder is emptied even if new refs remain.
  if (autoLoad || !canLoad || loadedIds.size >= 4 || newRefs.isEmpty()) {
    itemsHolder.value = emptyList()
    return
  }
  val parentId = session.document.id
  itemsHolder.value = TourLaunchChecker.loadRelatedArticles(routes, newRefs, parentId)
}
