/*
 * Turns one settings action into a no-argument callback whose behavior is fixed by kind at
 * construction. Kinds 0, 1 and 2 each flip one dialog flag on the holder. Any other kind stores
 * the SSID and password and starts a Wi-Fi connection, but only when saving is checked.
 */
package app.settings.ui

import app.valrevik.SettingsUploadViewModel
import app.valrevik.ConnectWifiCoroutine
import app.common.getDeviceCountryCode
import mivelor.AppContext
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("FunctionName", "PropertyName", "EnumEntryName", "KotlinNullnessAnnotation", "NullableProblems", "PrivatePropertyName", "unused", "UnusedImport")
internal class SettingsAction(
    private val holder: SettingsUploadViewModel,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // kind selects which dialog flag to toggle, or the Wi-Fi save action
        when (kind) {
            0 -> {
                holder.isDialogShown.value = !holder.isDialogShown.value
            }
            1 -> {
                holder.isSecondDialogShown.value = !holder.isSecondDialogShown.value
            }
            2 -> {
                holder.isThirdDialogShown.value = !holder.isThirdDialogShown.value
            }
            else -> {
                // Both values are read into locals first, so the launched coroutine connects with
                // what was entered at click time even if the fields change later.
                val ssid = holder.ssid.value
                val pwd = holder.pwd.value
                if (holder.isSaveChecked.value) {
                    holder.preferences.edit().run {
                        putString("wifi_upload_ssid", ssid)
                        putString("wifi_upload_pwd", pwd)
                        apply()
                    }
                    val countryCode = getDeviceCountryCode(AppContext.get())
                    // Launching in viewModelScope on Dispatchers.Default keeps the connection work
                    // off the caller's thread and cancels it when the view model is cleared.
                    holder.viewModelScope.launch(Dispatchers.Default) {
                        ConnectWifiCoroutine(ssid, pwd, countryCode)
                    }
                }
            }
        }
    }
}
