package app.dispatch

import terrain.CalculateTerrainContinuation
import autotap.AutoTapCoroutine
import app.ui.lambdas.DispatchLambda
import app.update.ConnectivityRestoredTask
import app.discovery.CommandSession
import app.discovery.TransferFallback
import app.location3.NetworkStore
import app.filelog.LogCategory
import network.NetworkType
import com.fentavel.valrevik.managers.UploadScope
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import javax.net.SocketFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * kind decides which type owner is cast to; a mismatched pair throws ClassCastException on the
 * first callback.
 */
class NetworkCallbackAdapter(val owner: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        when (kind) {
            0 -> (this.owner as AnalyticsLogger).connectionListener.onConnectionRestored()
            1 -> CalculateTerrainContinuation.onNetworkChanged(this.owner as CalculateTerrainContinuation, network, true)
            2 -> (this.owner as AutoTapCoroutine).setNetworkAvailable(true)
            3 -> {
                super.onAvailable(network)
                val s = this.owner as DispatchLambda
                val n = network
                s.invoke(java.lang.Boolean.TRUE, n)
            }

            // NetworkStore is refreshed only through onCapabilitiesChanged and onLost, never on
            // availability.
            4 -> {}
            5 -> {
            super.onAvailable(network)
            val s = UploadScope.scope
            val b = ConnectivityRestoredTask(this.owner as Context)
            s.launch(block = b)
            }
            else -> {
                LogCategory.GENERAL
                // Binds the fallback transfer's sockets to this specific network.
                val socketFactory = network.getSocketFactory()
                val commandSession = this.owner as CommandSession
                val io = Dispatchers.IO
                val transferFallback = TransferFallback(socketFactory, commandSession)
                commandSession.scope.launch(context = io, block = transferFallback)
            }
        }
    }

    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        // Unblocking counts as a restored connection; becoming blocked is ignored and super is
        // skipped.
        if (this.kind == 0) {
            if (!blocked) {
                (this.owner as AnalyticsLogger).connectionListener.onConnectionRestored()
                return
            }
            return
        }
        super.onBlockedStatusChanged(network, blocked)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        if (this.kind == 4) {
            (this.owner as NetworkStore).updateFromCapabilities(networkCapabilities)
        } else {
            super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLost(network: Network) {
        if (this.kind == 1) {
            CalculateTerrainContinuation.onNetworkChanged(this.owner as CalculateTerrainContinuation, network, false)
            return
        }
        if (this.kind == 2) {
            (this.owner as AutoTapCoroutine).setNetworkAvailable(false)
            return
        }
        if (this.kind != 4) {
            super.onLost(network)
            return
        }
        // Resets every field to its disconnected value before logging, so no stale wifi or SSID
        // state survives.
        val networkStore = this.owner as NetworkStore
        networkStore.validatedState.value = false
        networkStore.transportType.value = NetworkType.None
        networkStore.wifiConnected.value = false
        networkStore.cellularConnected.value = false
        networkStore.ssidState.value = null
        networkStore.expensiveState.value = false
        networkStore.constrainedState.value = false
        networkStore.logState()
    }

    override fun onUnavailable() {
        // Mirrors onAvailable with FALSE and no network.
        if (this.kind == 3) {
            super.onUnavailable()
            (this.owner as DispatchLambda).invoke(java.lang.Boolean.FALSE, null)
            return
        }
        if (this.kind == 6) {
            super.onUnavailable()
            // With no matching network the transfer still runs, over the process default socket
            // factory.
            val socketFactory = SocketFactory.getDefault()
            val commandSession = this.owner as CommandSession
            val io = Dispatchers.IO
            commandSession.scope.launch(context = io, block = TransferFallback(socketFactory, commandSession))
            return
        }
        super.onUnavailable()
    }
}
