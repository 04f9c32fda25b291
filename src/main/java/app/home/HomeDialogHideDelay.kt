package app.home

import app.tour2.WhatsNewStore
import kotlinx.coroutines.delay

/**
 * After a short delay, hides the dialog and marks the current article as seen.
 */
   suspend fun HomeDialogHideDelay(
        homeState: WhatsNewStore,
        dialogVisible: androidx.compose.runtime.MutableState<Boolean>
    ) {
        delay(300L)
        dialogVisible.value = false
        // Runs after hiding; if cancelled during the 300 ms, the dialog stays and nothing is
        // marked.
        homeState.markCurrentArticleAsSeen()
    }
