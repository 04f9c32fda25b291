/*
 * Hands the stop-and-reset work to the shared controller's state manager scope and returns without
 * waiting for it.
 */
package app.discovery

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ServiceRestartAction : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val stateManager = AppController.instanceHolder.getInstance().stateManager
        stateManager.scope.launch(block = StopAndResetCoroutine(stateManager, null))
    }
}
