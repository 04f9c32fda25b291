/*
 * Immutable snapshot of connection and device details whose defaults describe the disconnected
 * case: not-connected labels, empty SSID and serial, "-" model name and the default model icon.
 */
package app.valrevik

data class ConnectionState(
    val isConnected: Boolean = false,
    val connectionLabel: Int = R.string.label_not_connected,
    val ssid: String = "",
    val isOperator: Boolean = false,
    val operatorName: Int = R.string.label_not_connected,
    val isChangeStatusButtonEnable: Boolean = false,
    val canAlign: Boolean = false,
    val serialNumber: String = "",
    val ixraNixVersion: String = "",
    val telescopeModelName: String = "-",
    val valrevikModelIcon: Int = R.drawable.valrevik_mu2,
    val canUseSigh: Boolean = false,
)
