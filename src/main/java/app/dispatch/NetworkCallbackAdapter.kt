package app.dispatch

import app.update.ConnectivityRestoredTask
import app.discovery.CommandSession
import app.discovery.TransferFallback
import app.filelog.LogCategory
import com.fentavel.valrevik.managers.UploadScope
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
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
            3 -> {
                super.onAvailable(network)
                val s = this.owner as (Any?, Any?) -> Any?
                val n = network
                s.invoke(java.lang.Boolean.TRUE, n)
            }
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

    override fun onUnavailable() {
        // Mirrors onAvailable with FALSE and no network.
        if (this.kind == 3) {
            super.onUnavailable()
            (this.owner as (Any?, Any?) -> Any?).invoke(java.lang.Boolean.FALSE, null)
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
