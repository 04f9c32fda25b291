/*
 * Reloads the demo contextual article, logs the trigger, and triggers the article for the home
 * sheet kind. It then sets the caller's visible flag to false and finally calls onDone.
 */
package app.debug2

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.tour2.ContextualArticleStore
import app.uni.models.ContextualArticle
import app.uni.models.HomeSheetKind

internal suspend fun triggerDemoArticleAction(
    navigator: ContextualArticleStore,
    onDone: () -> Unit,
    visibleState: MutableState<Boolean>
) {
    // Runs before handleTrigger, so the trigger follows the reload that the log line describes.
    navigator.refreshArticle(ContextualArticle.DEMO)
    MapHelpers.logInfo(AppLogger.instance, "[DebugMenu] Triggering demo article after reload", LogCategory.DebugMenu)
    navigator.handleTrigger(ContextualArticle.DEMO, HomeSheetKind.Home)
    visibleState.value = false
    onDone()
}
