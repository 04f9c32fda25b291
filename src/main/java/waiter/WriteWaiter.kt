package waiter

import kotlinx.coroutines.CancellableContinuation

/** The writes waiting for one characteristic's write callback, oldest first. */
class WriteWaiter {
    val continuations: MutableList<CancellableContinuation<Unit>> = mutableListOf()
}
