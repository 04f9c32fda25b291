/*
 * Stores the value delivered by the app check deferred in an atomic reference, so a value set from
 * the callback is visible to readers on other threads.
 */
package app.functions

import app.component.Deferred
import app.inject.Provider
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

class TokenCache(
    tokenProvider: Provider<*>,
    instanceId: Provider<*>,
    appCheckDeferred: Deferred<Any?>,
    private val executor: Executor,
) {
    private val tokenRef: AtomicReference<Any?> = AtomicReference<Any?>()

    init {
        // Until this callback runs, the reference holds null.
        appCheckDeferred.whenAvailable { tokenRef.set(it) }
    }
}
