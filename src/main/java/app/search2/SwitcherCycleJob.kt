package app.search2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.delay

private const val SwitchTime = 2000L
private const val PauseTime = 15000L

// Selects each item in turn every 2 s and pauses 15 s after each round; does nothing for fewer than two items.
internal class SwitcherCycleJob(
    private val items: List<*>,
    private val selectedIndex: MutableIntState,
) {
    suspend fun run(scope: CoroutineScope) {
        // With zero or one item there is nothing to cycle, and selectedIndex is left unchanged.
        if (items.size <= 1) {
            return
        }

        while (scope.isActive) {
            // With 3 items a round takes 3 × 2 s + 15 s = 21 s. The last item stays selected for
            // 17 s.
            items.indices.forEach { index ->
                if (!scope.isActive) {
                    return
                }
                selectedIndex.intValue = index
                delay(SwitchTime)
            }
            if (!scope.isActive) {
                return
            }
            delay(PauseTime)
        }
    }
}
