package app.events3

import android.content.Context

// Fabrique de l'état réseau à partir du contexte.
object StateFactory : (Context) -> NetworkState {
    override fun invoke(context: Context): NetworkState = NetworkState().apply {
        gateway = "192.168.100.1"
    }
}
