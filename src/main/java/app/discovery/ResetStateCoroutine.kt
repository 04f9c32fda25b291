/*
 * Returns the connection to NOT_CONFIGURED. It resets the state manager, unbinds the pipeline,
 * drops stored firmware bytes, unbinds and stops the service, then cleans up registration in the
 * manager's scope.
 */
package app.discovery

import kotlinx.coroutines.launch

suspend fun resetStateCoroutine(networkManager: TelescopeConnectionManager) {
    newInstance().stateManager.begin(ConnectionState.NOT_CONFIGURED)

    newInstance().pipelineState.unbind()
    ArrayList<Any>()

    newInstance().firmwareBytes = null
   networkManager.apply {
        unbindAndStopService()
        connectionStatus = ConnectionState.NOT_CONFIGURED
        scope.launch { cleanupRegistration(networkManager) }
    }
}
