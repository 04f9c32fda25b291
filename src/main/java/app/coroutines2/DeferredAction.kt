package app.coroutines2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Zero-argument action whose behaviour is fixed by the constructor used. The pager constructor
 * sets index 1; index 0 was kotlinx-serialization's own enum-descriptor lambda, which R8 merged
 * here and which stays in that library.
 */
class DeferredAction : () -> Any? {
    val index: Int
    val second: Any?
    val previousState: Any?
    val third: Int

    constructor(third: Int, previousState: PagerState, second: CoroutineScope) {
        index = 1
        this.second = second
        this.previousState = previousState
        this.third = third
    }

    override fun invoke(): Any? {
        return when (index) {
            else -> {
                // Move the pager to the stored page on the given scope
                (second as CoroutineScope).launch {
                    (previousState as PagerState).scrollToPage(third)
                }
                // Returns Unit at once, since the scroll runs later in the launched coroutine.
                // Callers never see whether it succeeded.
                Unit
            }
        }
    }
}
