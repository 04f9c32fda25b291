/*
 * Relays NsdManager discovery callbacks onto manager.scope coroutines. Found services whose type
 * matches manager.serviceType go to ServiceFoundHandler. When the current telescope is lost, one
 * of two things happens. If the socket is still receiving, a LivenessWatchdog is started.
 * Otherwise onConnectionLost is called. Other lost services of that type get a poll loop, keyed by
 * service name in manager.ipCache under addressLock, which reconnects once the telescope answers.
 * Both failure callbacks end in onDiscoveryStopped, which launches ErrorRetryLaunch.
 */
package app.discovery

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NsdDiscoveryListener(
    private val manager: TelescopeConnectionManager,
) : NsdManager.DiscoveryListener {

    override fun onDiscoveryStarted(regType: String) {
        manager.scope.launch {
            logGeneral("Service discovery started")
        }
    }

    override fun onServiceFound(service: NsdServiceInfo) {
        manager.scope.launch {
            logGeneral("Service discovery success $service")
            // The two branches are exact opposites, so every found service is either logged as
            // unknown or handled.
            when {
                service.serviceType != manager.serviceType -> {
                    logGeneral("Unknown Service Type: ${service.serviceType}")
                }

                service.serviceType == manager.serviceType -> {
                    // The handler runs as its own child coroutine, so this logging coroutine does
                    // not wait for it.
                    manager.scope.launch {
                        ServiceFoundHandler(service, manager)()
                    }
                }
            }
        }
    }

    override fun onServiceLost(service: NsdServiceInfo) {
        manager.scope.launch {
            logGeneralAlt("service lost: $service")

            // The lost service is the connected telescope. When configured, both branches return,
            // so the poll loop below is not started for it.
            if (service.serviceName == manager.currentTelescope) {
                if (manager.configured) {
                    if (AppController.getInstance().pipelineState.isReceiving()) {
                        logGeneralOther("[DISCONNECT] mDNS lease expired for ${service.serviceName} " +
                            "but the socket is still receiving — deferring teardown, watching liveness")
                        val svcName = service.serviceName
                        // Any earlier watchdog is cancelled first, so at most one is kept in
                        // rebindJob.
                        manager.rebindJob?.cancel()
                        manager.rebindJob = manager.scope.launch {
                            LivenessWatchdog(svcName, manager).watch()
                        }
                        return@launch
                    }
                    manager.onConnectionLost(service.serviceName)
                    return@launch
                } else {
                    // When not configured, control falls through to the reconnect poll below.
                    logGeneralOther("[DISCONNECT] Not listening to ValreVik, skipping disconnect")
                }
            }

            if (service.serviceType == manager.serviceType) {
                synchronized(manager.addressLock) {
                    // The key check lets only one poller run per service name.
                    if (!manager.ipCache.containsKey(service.serviceName)) {
                        val nsdService = service
                        // Poll the telescope once a second until it answers from the lost service's address
                        manager.ipCache[service.serviceName] = manager.scope.launch {
                            // Stays true until a reply arrives from the address last resolved for
                            // the lost service (a lost service carries no host or port); replies
                            // from other addresses are ignored.
                            var stop = true
                            while (stop) {
                                // The callback runs for each system-info reply. Only a reply whose
                                // host matches the stored address for this name ends the loop and
                                // reconnects to that address.
                                TelescopeCommands().sendGetSystemInfo { socket, addr, message ->
                                    if (addr.hostString == manager.telescopeAddresses[nsdService.serviceName]) {
                                        stop = false
                                        val resolvedIP = addr.hostString
                                        manager.ipCache[nsdService.serviceName] = null
                                        manager.connectTelescope(nsdService, resolvedIP)
                                    }
                                }
                                // The request is repeated every second until a matching reply has
                                // set stop to false.
                                delay(1000L)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onStartDiscoveryFailed(serviceType: String, i: Int) {
        logGeneral("Discovery failed: Error code: $i")
        // Discovery never started on this listener, so onDiscoveryStopped is reached directly.
        onDiscoveryStopped(serviceType)
        manager.scope.launch {
            ScanStartFailureLogger(i).log()
        }
    }

    override fun onStopDiscoveryFailed(serviceType: String, i: Int) {
        logGeneral("Discovery failed: Error code: $i")
        // NsdManager has already dropped this listener, so onDiscoveryStopped is reached directly.
        onDiscoveryStopped(serviceType)
        manager.scope.launch {
            ScanStopFailureLogger(i).log()
        }
    }

    /**
     * Also reached from both failure callbacks, so every way discovery can end leads to
     * ErrorRetryLaunch.
     */
    override fun onDiscoveryStopped(serviceType: String) {
        manager.scope.launch {
            ErrorRetryLaunch(serviceType).launch()
        }
    }
}
