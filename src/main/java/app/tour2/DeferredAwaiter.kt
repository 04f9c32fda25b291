/*
 * Suspends the caller until the wrapped CompletableDeferred has been completed.
 */
package app.tour2

import kotlinx.coroutines.CompletableDeferred

class DeferredAwaiter(
    private val deferred: CompletableDeferred<Unit>
) {
    suspend fun awaitDeferred() {
        deferred.await()
    }
}
