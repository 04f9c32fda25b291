/*
 * Callback for a text field: it writes the typed text into the holder's SSID or password state,
 * chosen by kind, then re-checks the form through updateValidity.
 */
package app.settings.ui

import app.valrevik.SettingsUploadViewModel

@Suppress("FunctionName", "unused")
internal class WifiFieldUpdater(
    private val holder: SettingsUploadViewModel,
    private val kind: Int,
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        // kind 0 edits the SSID, any other kind the password
        when (kind) {
            0 -> {
                holder.ssid.value = value
                holder.updateValidity()
            }
            else -> {
                holder.pwd.value = value
                holder.updateValidity()
            }
        }
    }
}
