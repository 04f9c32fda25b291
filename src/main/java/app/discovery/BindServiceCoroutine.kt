/*
 * Waits for the service client, registers the pipeline listener on it, then may probe the link. It
 * polls the manager's client every 100 ms until one appears or pipelineState.listening turns true,
 * which this code treats as a stop request. On success it registers the listener and sets
 * pendingAck under the state lock. Afterwards a compare-and-set on testCalls lets one caller at a
 * time wait 1.5 s and send GetSystemInfo if the manager is still running, bound, idle and not
 * CONNECTED.
 */
package app.discovery

import app.result2.GeneralLogger
import app.util.FileHashes
import kotlinx.coroutines.delay

suspend fun bindServiceCoroutine(networkManager: TelescopeConnectionManager) {

    val state = newInstance().pipelineState
    GeneralLogger.debug("[SocketManager] bindToService START, shouldStop=${state.listening}")
    // Clears the stop flag, so the loop below ends only when a client appears or another thread
    // sets the flag again.
    state.listening = false

    // Poll every 100 ms until the EV service client is available or a stop is requested
    var eventSink = TelescopeConnectionManager.getInstance().telescopeClient
    var attempts = 0
    
    while (eventSink == null && !state.listening) {
        FileHashes.sleepQuietly(100L)
        attempts++
        if (attempts % 10 == 0) {
            GeneralLogger.debug("[SocketManager] bindToService waiting for EVService... (${attempts * 100}ms)")
        }
        eventSink = TelescopeConnectionManager.getInstance().telescopeClient
    }
    
    if (state.listening) {
        GeneralLogger.debug("[SocketManager] bindToService SKIPPED (shouldStop=true)")
    } else {
        GeneralLogger.debug("[SocketManager] bindToService got EVService after ${attempts * 100}ms, registering listener...")

        if (eventSink != null) {
            try {
                eventSink.registerListener(state.listener)
            } catch (e: Exception) {
                GeneralLogger.debug("[SocketManager] bindToService FAILED to register listener: ${e.message}")
                GeneralLogger.error("Can't register socket listener : " + (e.message ?: "no exception message"))
            }
        }

        synchronized(state.lock) {
            state.pendingAck = true
        }
    }

    // Only one link probe at a time: give the service time to send data, then probe if nothing arrived
    if (!networkManager.testCalls.compareAndSet(false, true)) return

    try {
        delay(1500L)
        if (!networkManager.isStopped && networkManager.serviceBound &&
            !newInstance().pipelineState.isBusy() &&
            networkManager.connectionStatus != ConnectionState.CONNECTED) {
            GeneralLogger.logGeneralOther(
                "[NetworkManager] link probe: rien reçu après le bind, sonde GetSystemInfo"
            )
            TelescopeCommands().sendGetSystemInfo()
        }
    } finally {
        // Runs even if delay is cancelled or the send throws, so testCalls cannot stay true and
        // block later probes.
        networkManager.testCalls.set(false)
    }
}
