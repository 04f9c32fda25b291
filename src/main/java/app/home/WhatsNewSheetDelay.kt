package app.home

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.tour2.WhatsNewStore
import app.uni.models.UniWhatsNewArticle
import kotlinx.coroutines.delay

/**
 * Sets the "search dialog shown" flag shortly after [shouldShowSheet] becomes true,
 * if the store still has a visible sheet and a current article.
 */
   suspend fun WhatsNewSheetDelay(
        homeState: WhatsNewStore,
        shouldShowSheet: androidx.compose.runtime.State<Boolean>,
        currentArticle: androidx.compose.runtime.State<UniWhatsNewArticle?>,
        searchDialogShown: androidx.compose.runtime.MutableState<Boolean>
    ) {
        // If either condition fails, return at once without waiting.
        if (!shouldShowSheet.value
            ||
            currentArticle.value == null) return
            AppLogger.info("[HomeContentView] What's New shouldShowSheet=true, presenting after delay", LogCategory.AppWhatsNew)
            delay(300L)
            // Re-check the store after the 300 ms wait, since the sheet or article may have
            // changed meanwhile.
            if (homeState.sheetVisible.value
                &&
                homeState.currentArticle.value != null) {
                // This only ever sets true; the flag is never cleared here.
                setReviewDialogShown(searchDialogShown,
                    true)
            }
        }
