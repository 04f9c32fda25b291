/*
 * Holds firmware state as MutableStateFlows: a command status starting at Idle, an untyped error
 * starting at null, the OTA version list, the selected version and download progress.
 */
package app.firmware2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.fentavel.valrevik.network.IxraNixVersionOTA
import kotlinx.coroutines.flow.MutableStateFlow

class FirmwareViewModel(
    application: Application
) : AndroidViewModel(application) {
    val statusFlow = MutableStateFlow(PendingCommand.Idle)
    val errorFlow = MutableStateFlow<Any?>(null)

    val versionsFlow = MutableStateFlow(emptyList<IxraNixVersionOTA>())

    val selectedFlow = MutableStateFlow(null as IxraNixVersionOTA?)
    /**
     * Starts at 0 and is overwritten with each progress value from FirmwareVersionLoadAction's
     * download callback.
     */
    val progressFlow = MutableStateFlow(0.0f)
}
