package app.devices

import app.telescope.TelescopeConnection
import kotlinx.coroutines.launch

// The Wi-Fi entry points of DevicesStateStore. They sit beside the store so that the store
// builds while the direct Wi-Fi flow (DirectWifiConnect, TelescopeConnection) waits for the
// telescope link.

/** The telescope link of the store's direct Wi-Fi attempts, made once per store. */
@Suppress("UNCHECKED_CAST")
internal val DevicesStateStore.wifiConnector: Lazy<TelescopeConnection>
    get() = synchronized(this) {
        (wifiLink ?: lazy(StoreAction(this, 1) as () -> Any).also { wifiLink = it }) as Lazy<TelescopeConnection>
    }

/** Joins the device's Wi-Fi network by SSID; the attempt runs in the store's scope. */
fun DevicesStateStore.connectViaWifi(ssid: String, passphrase: String) {
    scope.launch { directWifiConnect(ssid, passphrase.ifEmpty { null }) }
}

fun DevicesStateStore.connectDirectWifi(ssid: String, passphrase: String?) {
    scope.launch { directWifiConnect(ssid, passphrase) }
}
