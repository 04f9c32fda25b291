/*
 * Keeps TelescopeConnectionManager's client and bound flags in step with the bound Android
 * service. On connect it stores a client and marks both the manager and the client view model as
 * bound. It then starts bindServiceCoroutine to register the listener, unless the manager is
 * stopped. On disconnect or a dead binding it clears the client and the bound flag again.
 */
package app.discovery

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.events3.EVRemoteInterface as RemoteEVService
import app.events3.EVRemoteProxy as RemoteEVServiceProxy
import app.events3.RemoteCommandStub as ServiceConstants
import app.result2.GeneralLogger
import kotlinx.coroutines.launch

class NetworkServiceConnection(
    val networkManager: TelescopeConnectionManager
) : ServiceConnection {

    /**
     * A dead binding can no longer deliver this service, so the client reference is dropped and
     * serviceBound is cleared.
     */
    override fun onBindingDied(name: ComponentName) {
        super.onBindingDied(name)
        networkManager.telescopeClient = null
        networkManager.serviceBound = false
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        GeneralLogger.logGeneral("onServiceConnected")

        val manager = networkManager
        GeneralLogger.logGeneral("[NetworkManager] onServiceConnected: isStopped=${manager.isStopped}, isBound=${manager.serviceBound}")
        val noFlags = ServiceConstants.NO_FLAGS
        // queryLocalInterface returns the object itself only when the service runs in this
        // process. Otherwise a proxy wrapping the binder is built, so callers see the same
        // interface either way.
        val bindEvent = service.queryLocalInterface("com.fentavel.unicore.core.evsoftlinker.EVRemoteInterface")
        val client = if (bindEvent != null && bindEvent is RemoteEVService) {
            bindEvent
        } else {
            RemoteEVServiceProxy().apply { remote = service }
        }
        manager.telescopeClient = client
        manager.serviceBound = true
        AppController.instanceHolder.getInstance().clientViewModel.bound = true
        // When the manager is stopped, the client stays stored and bound stays true, but no
        // listener is registered.
        if (!manager.isStopped) {
            GeneralLogger.logGeneral("[NetworkManager] onServiceConnected → launching bindToService coroutine")
            manager.scope.launch {
                bindServiceCoroutine(networkManager)
            }
        } else {
            GeneralLogger.logGeneral("[NetworkManager] onServiceConnected → SKIPPED bindToService (isStopped=true)")
        }
    }

    /**
     * Also resets the client view model's bound flag.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        networkManager.telescopeClient = null
        networkManager.serviceBound = false
        AppController.instanceHolder.getInstance().clientViewModel.bound = false
    }
}
