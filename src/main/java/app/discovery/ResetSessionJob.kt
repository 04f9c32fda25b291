/*
 * Returns the app to NOT_CONFIGURED. It resets the state manager and session monitor, drops the
 * firmware bytes, unbinds and stops the service, and sets the connection status, then launches
 * ShutdownCoroutine on the connection's scope.
 */
package app.discovery

import kotlinx.coroutines.launch
import java.util.ArrayList

class ResetSessionJob(private val connection : TelescopeConnectionManager) {


    fun run() {
        AppController.getInstance().stateManager.begin(ConnectionState.NOT_CONFIGURED)
        AppController.getInstance().sessionMonitor.reset()
        ArrayList<Any>()

        AppController.getInstance().firmwareBytes = null
        connection.unbindAndStopService()
        connection.setConnectionStatus(ConnectionState.NOT_CONFIGURED)

        connection.scope.launch {
            ShutdownCoroutine(connection)
        }
    }

}
