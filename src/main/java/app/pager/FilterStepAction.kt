/*
 * Click handlers that move a shared FilterStep state and then scroll the pager to match it. Modes
 * 0 and 1 step back one entry and differ only in which scroll routine the launched coroutine runs,
 * while any other mode jumps to FilterStep.observe. The state is written before the launch, so
 * each scroll sees the new step.
 */
package app.pager

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FilterStepAction(
    val scope: CoroutineScope,
    val filterState: MutableState<FilterStep>,
    val pagerState: PagerState,
    val mode: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (mode) {
            0 -> {
                val current = filterState.value
                val first = FilterStep.filter
                // Takes the FilterStep.steps entry one below the current ordinal; at filter the
                // step stays where it is instead of stepping back.
                filterState.value = if (current != first) FilterStep.steps[current.ordinal - 1] else first
                scope.launch { ScrollToTargetPage(pagerState, filterState.value) }
            }
            1 -> {
                val current = filterState.value
                val first = FilterStep.filter
                filterState.value = if (current != first) FilterStep.steps[current.ordinal - 1] else first
                scope.launch { ScrollToSelectedPageSecond(pagerState, filterState) }
            }
            else -> {
                val target = FilterStep.observe
                filterState.value = target
                scope.launch { ScrollToSelectedPageThird(pagerState, filterState) }
            }
        }
    }
}
