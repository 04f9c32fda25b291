/*
 * Suspends on the deferred and returns its result, rethrowing any failure.
 */
package app.startup

import kotlinx.coroutines.Deferred

suspend fun awaitDeferredJobAlt(deferred: Deferred<Any?>): Any? =
        deferred.await()
