/*
 * Suspends until the deferred completes, returning its value or rethrowing its failure.
 */
package app.startup

import kotlinx.coroutines.Deferred

suspend fun awaitDeferredJob(deferred: Deferred<Any?>): Any? =
        deferred.await()
