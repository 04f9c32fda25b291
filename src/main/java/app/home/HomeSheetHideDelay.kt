package app.home

import app.tour2.WhatsNewStore
import kotlinx.coroutines.delay

/**
 * After a short delay, hides the sheet and marks the current article as seen.
 */
   suspend fun HomeSheetHideDelay(
        homeState: WhatsNewStore,
        sheetVisible: androidx.compose.runtime.MutableState<Boolean>
    ) {
        delay(300L)
        sheetVisible.value = false
        // Marked seen only after hiding; cancellation during the wait leaves both unchanged.
        homeState.markCurrentArticleAsSeen()
    }
