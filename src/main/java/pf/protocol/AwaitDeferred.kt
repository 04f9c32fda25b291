/*
 * Turns a deferred into a suspend block that returns its awaited value.
 */
package pf.protocol

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

fun awaitDeferred(deferred: CompletableDeferred<Any?>): suspend CoroutineScope.() -> Any? = {
    deferred.await()
}
