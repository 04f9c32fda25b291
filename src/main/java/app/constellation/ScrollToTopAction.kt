/*
 * Suspends while animating the scroll state back to offset 0.
 */
package app.constellation

import androidx.compose.foundation.ScrollState

suspend fun ScrollToTopAction(state: ScrollState) {
    state.animateScrollTo(0)
}
