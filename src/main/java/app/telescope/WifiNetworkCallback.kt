package app.telescope

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import app.filelog.LogCategory
import app.logging.MapHelpers
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job

/**
 * The callback of TelescopeConnection's Wi-Fi request: the network joined ends the request with its
 * handle, a refusal (the user dismissed the system chooser, or no such network) ends it as
 * cancelled. Either way the timeout and the popup watcher stop. It stays registered while the
 * network is held.
 */
class WifiNetworkCallback(
    private val timeoutJob: Ref.ObjectRef<Job>,
    private val application: Application,
    private val lifecycleCallbacks: WifiPopupLifecycleCallbacks,
    private val continuation: CancellableContinuation<WifiRequestResult>,
    private val owner: TelescopeConnection,
) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        finish(WifiRequestResult(WifiRequestOutcome.AVAILABLE, network.networkHandle))
    }

    override fun onUnavailable() {
        finish(WifiRequestResult(WifiRequestOutcome.CANCELLED, 0L))
    }

    override fun onLost(network: Network) {
        MapHelpers.logWarning("[TelescopeConnection] Telescope WiFi lost (handle=${network.networkHandle})", LogCategory.General)
        owner.releaseNetwork(this)
    }

    private fun finish(result: WifiRequestResult) {
        timeoutJob.element?.cancel()
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        if (continuation.isActive) continuation.resume(result)
    }
}
