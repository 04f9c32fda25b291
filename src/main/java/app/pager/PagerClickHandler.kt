/*
 * Turns a click into pager work. The kind value picks a branch, and each branch launches a
 * coroutine in scope that scrolls pagerState according to the shared state. Most branches then
 * call onClick. Since launch does not suspend, onClick runs before any scroll finishes.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import app.observation.ui2.ScrollToFirstPageEffect
import app.observation.ui2.ScrollToPageIfEnabled
import app.observation.ui2.ScrollToPageThreeEffect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind is fixed at construction. Values 0, 1 and 2 have their own branches, and every other value,
 * negatives included, takes the last one.
 */
class PagerClickHandler(
    private val scope: CoroutineScope,
    private val onClick: () -> Unit,
    private val state: MutableState<PendingCommand>,
    private val pagerState: PagerState,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // On the last page: launch the task on the default dispatcher, then notify
                if (state.value == PendingCommand.observe) {
                    scope.launch(Dispatchers.Default, block = ActivityLifecycleListener(2))
                    onClick()
                } else {
                    // Advance to the next page and scroll the pager to it
                    val cur = state.value
                    val next = if (cur == PendingCommand.observe) PendingCommand.observe
                              else PendingCommand.entries[cur.ordinal + 1]
                    // State is written before the launch, so the scroll reads the newly selected
                    // page when it runs; this branch never calls onClick.
                    state.value = next
                    scope.launch { ScrollToSelectedPageAlt(pagerState, state) }
                }
            }
            1 -> {
                scope.launch(block = ScrollToPageIfEnabled(pagerState, state))
                onClick()
            }
            2 -> {
                scope.launch(block = ScrollToFirstPageEffect(pagerState, state))
                onClick()
            }
            else -> {
                scope.launch(block = ScrollToPageThreeEffect(pagerState, state))
                onClick()
            }
        }
    }
}
