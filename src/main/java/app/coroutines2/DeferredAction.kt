package app.coroutines2

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.internal.EnumDescriptor

/**
 * Zero-argument action whose behaviour is fixed by the constructor used. The pager constructor
 * sets index 1 and the EnumDescriptor constructor sets index 0.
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

    constructor(third: Int, second: String, previousState: EnumDescriptor) {
        index = 0
        this.third = third
        this.second = second
        this.previousState = previousState
    }

    override fun invoke(): Any? {
        return when (index) {
            // These casts hold because only the index-0 constructor stores a String and an
            // EnumDescriptor.
            0 -> EnumDescriptor.d(third, second as String, previousState as EnumDescriptor)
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
