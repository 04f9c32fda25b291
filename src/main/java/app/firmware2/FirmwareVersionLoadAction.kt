/*
 * Downloads the Prod firmware variant of one OTA version through FunctionsHolder.functions and
 * copies each progress value into the view model's progressFlow.
 */
package app.firmware2

import androidx.lifecycle.viewModelScope
import app.session2.FunctionsHolder
import com.fentavel.valrevik.ValreVikApplication
import com.fentavel.valrevik.network.IxraNixFirmwareVariant
import com.fentavel.valrevik.network.IxraNixVersionOTA
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FirmwareVersionLoadAction(private val ota: IxraNixVersionOTA, private val viewModel: FirmwareViewModel) {
    suspend fun load() {
        FunctionsHolder.functions.downloadFirmware(
            ota,
            ValreVikApplication.instance,
            IxraNixFirmwareVariant.Prod
        ) { progress ->
            viewModel.progressFlow.value = progress
        }
        // This launch runs only once downloadFirmware has returned. OtaVersionCoroutine then runs
        // on the IO dispatcher in viewModelScope, and load does not wait for it.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            OtaVersionCoroutine(viewModel).invoke()
        }

        // This is set right after the launch, so statusFlow can read Idle while that coroutine is
        // still running.
        viewModel.statusFlow.value = PendingCommand.Idle
    }
}
