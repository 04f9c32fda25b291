/*
 * Rebuilds two view states from every ObsaLin update. A ConnectionState carries connection and
 * device details, and an AdditionalInformation carries battery, storage and action availability.
 * Both are built from newState alone, and previousState is ignored. They are posted with
 * postValue, so the dispatcher may call from any thread. isReady is a plain var, not LiveData, set
 * from the same update.
 */
package app.valrevik

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.discovery.BatteryState
import app.discovery.StateListener
import app.discovery.TelescopeModel
import app.discovery.TelescopeModelColor
import app.discovery.ViewMode
import app.status.ObsaLinDispatcher
import app.ui.scaffold.EvUtils
import com.fentavel.valrevik.R
import com.fentavel.unicore.core.ObsaLin

/**
 * Listens to ObsaLinDispatcher for its whole lifetime: registered in init and removed in
 * onCleared.
 */
class StatusViewModel2(application: Application) : AndroidViewModel(application),
    StateListener {

    val stateLiveData = MutableLiveData<Any>()
    val infoLiveData = MutableLiveData<ConnectionState>(ConnectionState())
    val progressLiveData = MutableLiveData<AdditionalInformation>()

    var isReady = false

    init {
        ObsaLinDispatcher.addListener(this)
    }

    override fun onStateChanged(previousState: ObsaLin, newState: ObsaLin) {
        // Copied from one systemState bit on every update, so it turns false again when that bit
        // clears.
        isReady = newState.systemState.hasBit4()

        // Connection state
        val connectionState = ConnectionState(
            isConnected = newState.isConnected,
            connectionStateResource = if (newState.isConnected) R.string.network_connected else R.string.network_disconnected,
            ssid = newState.evSsid.ifBlank { "-" },
            isEnabled = newState.enabled,
            status = when {
                // Order matters: enabled wins even when isConnected is false, and the disconnected
                // text is used only when neither holds.
                newState.enabled -> R.string.observing_state_enabled
                newState.isConnected -> R.string.observing_state_disabled
                else -> R.string.network_disconnected
            },
            isChangeStatusEnabled = newState.isConnected,
            isPointButtonEnabled = newState.isConnected && newState.enabled && !newState.systemState.hasBit8() && newState.pipelineMode == ViewMode.LIVE_VIEW,
            valreVikId = if (newState.isConnected) newState.productId else "-",
            firmwareVersion = if (newState.isConnected && newState.rank != Int.MIN_VALUE && newState.revision != Int.MIN_VALUE) "v.${newState.rank}.${newState.revision}.${newState.revisionMinor}" else "-",
            valreVikModel = if (newState.telescopeModel != TelescopeModel.NOT_CHECKED && newState.telescopeModel != TelescopeModel.UNKNOW) (if (newState.telescopeModelColor == TelescopeModelColor.RED) (newState.telescopeModel.displayName + " Red") else newState.telescopeModel.displayName) else "-",
            valreVikModelColor = EvUtils.getTelescopeIconRes(
                newState.telescopeModel,
                newState.telescopeModelColor
            ),
            isImageInfoEnabled = newState.enabled && newState.verified
        )
        // Details fall back to "-". Firmware is shown only when connected and neither rank nor
        // revision is Int.MIN_VALUE, e.g. 2, 1 and 5 give v.2.1.5. The model is "-" for
        // NOT_CHECKED or UNKNOW, and " Red" is appended for the RED color.
        infoLiveData.postValue(connectionState)

        // Additional progress info state
        val additionalInformation =
            newState.run {
                // Battery
                val batteryText = if (batteryState == BatteryState.ERROR) {
                    "!!!"
                } else if (batteryLevel in 0..100) {
                    // Only levels 0 to 100 are printed, e.g. 57 gives "57%"; an ERROR state shows
                    // "!!!" whatever the level.
                    String.format("%d%%", batteryLevel)
                } else {
                    // Any level outside 0..100 without an ERROR state shows the unsupported text.
                    getApplication<Application>().getString(R.string.battery_not_supported)
                }
                // A stateCode of -1 yields null; any other value is subtracted from 100, e.g. 30
                // gives 70.
                val storageText = if (stateCode != -1) (100 - stateCode) else null
                // Most flags need both a connection and the enabled state. Charging depends on a
                // single systemState bit. The red LED flag needs a configuration whose byte at
                // index 4 is 0xFF, and a null configuration gives false.
                AdditionalInformation(
                    isEnabled = isConnected && enabled,
                    batteryState = batteryState,
                    batteryText = batteryText,
                    storageLevel = storageText,
                    isImageInfoEnabled = isConnected && enabled && systemState.hasBit2(),
                    isDisplayInfoEnabled = isConnected && enabled && systemState.hasBit8192(),
                    isReduceElevationEnabled = systemState.hasStateMask() && systemState.hasBit32768() && isConnected && enabled,
                    isReturnParkedEnabled = isConnected && enabled,
                    isChargingEnabled = systemState.hasBit64(),
                    isLedColorInRed = configuration?.let { it.uint8(4) == 0xFF } ?: false
                )
            }
        progressLiveData.postValue(additionalInformation)
    }

    override fun onCleared() {
        super.onCleared()
        ObsaLinDispatcher.removeListener(this)
    }
}
