/*
 * Callback taking a Throwable, Unit and CoroutineContext that ignores all three.
 */
package app.navigation

import kotlin.coroutines.CoroutineContext

object NoOpHandler : (Throwable, Unit, CoroutineContext) -> Unit {
    override fun invoke(
        p1: Throwable,
        p2: Unit,
        p3: CoroutineContext
    ) {
    }
}
