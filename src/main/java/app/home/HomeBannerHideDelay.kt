package app.home

import app.tour2.WhatsNewStore
import kotlinx.coroutines.delay

/**
 * After a short delay, hides the banner and marks the current article as seen.
 */
   suspend fun HomeBannerHideDelay(
        homeState: WhatsNewStore,
        bannerVisible: androidx.compose.runtime.MutableState<Boolean>
    ) {
        delay(300L)
        bannerVisible.value = false
        // Runs after hiding; if cancelled during the 300 ms, the banner stays and nothing is
        // marked.
        homeState.markCurrentArticleAsSeen()
    }
