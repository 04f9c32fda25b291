package app.discovery

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

// The coroutine bodies that TelescopeConnectionManager launches, in the form it launches them
// (a scope block built from the manager and an unused completion).

/** After the current telescope was lost: the link status is derived again. */
internal fun ConnectionLostNotifier(manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    manager.updateStatus()
}

/** Wi-Fi or Ethernet changed: NSD discovery is restarted, so the telescope is found on the new network. */
internal fun RebindScheduler(manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    // Discovery holds the multicast lock while it runs.
    if (manager.multicastLock?.isHeld == true) {
        NsdDiscoveryStopper(manager).run()
    }
    if (!manager.destroyed) {
        startDiscoveryCoroutine(manager)
    }
    synchronized(manager.nsdLock) {
        manager.rebindPending = false
    }
}

/** The manager closed while a rebind was pending: NSD discovery is stopped. */
internal fun RebindCanceller(manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    if (manager.multicastLock?.isHeld == true) {
        NsdDiscoveryStopper(manager).run()
    }
}

/** A network change of type 0 (Wi-Fi) or 2 (Ethernet): the status is refreshed. */
internal fun NetworkChangeHandler(manager: TelescopeConnectionManager, type: Int, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    manager.refreshStatus()
}

/** V1 while configured: EVService is started again for the default address. */
internal fun V1ConnectionStarter(manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    manager.unbindAndStopService()
    TelescopeConnectionManager.startEvService(manager)
    manager.updateStatus()
}

/** V1 before any configuration: the connection is configured, which starts EVService. */
internal fun V1ConfigurationStarter(manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    AppController.configureConnection()
}

/** Binding another telescope: the running EVService is stopped and unbound first. */
internal fun BindResetter(manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    manager.unbindAndStopService()
}

/** Once the old service is unbound, [name] becomes the current telescope and, when configured, EVService is started for it. */
internal fun TelescopeBinder(completion: Continuation<*>?, name: String, manager: TelescopeConnectionManager): suspend CoroutineScope.() -> Unit = {
    DelayedStatusUpdate(manager, name).run()
    if (manager.configured) {
        TelescopeConnectionManager.startEvService(manager)
    }
}

/** A changed link status is handed to the state manager. */
internal fun StatusUpdater(oldStatus: ConnectionState, status: ConnectionState, manager: TelescopeConnectionManager, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    AppController.instanceHolder.getInstance().stateManager.updateConnectionStatus(status)
}

/** A telescope force-added by manualRebind: the scan count and the name are reported. */
internal fun ManualRebindNotifier(entryCount: Ref.IntRef, name: String, completion: Continuation<*>?): suspend CoroutineScope.() -> Unit = {
    nsdScanReportCoroutine(entryCount, name)
}
