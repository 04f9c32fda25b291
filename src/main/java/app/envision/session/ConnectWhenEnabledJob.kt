/*
 * Returns ConnectSkipped when skip is set, else awaits ready and wraps it in ConnectDone.
 */
package app.envision.session

import kotlinx.coroutines.Deferred

private suspend fun awaitUnlessSkipped(
    skip: Boolean,
    ready: Deferred<ConnectResult>,
): Any {
    if (skip) return ConnectSkipped
    return ConnectDone(ready.await())
}
