package app.home

import app.tour2.WhatsNewStore
import kotlinx.coroutines.delay

/**
 * After a short delay, hides the overlay and marks the current article as seen.
 */
   suspend fun HomeOverlayHideDelay(
        homeState: WhatsNewStore,
        overlayVisible: androidx.compose.runtime.MutableState<Boolean>
    ) {
        delay(300L)
        overlayVisible.value = false
        // Runs after hiding; if cancelled during the 300 ms, the overlay stays and nothing is
        // marked.
        homeState.markCurrentArticleAsSeen()
    }
