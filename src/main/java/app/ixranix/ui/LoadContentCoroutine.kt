/*
 * Starts loading firmware screen content. It marks the status as loading, then launches the OTA
 * version fetch on the IO dispatcher and the version list loader on the default dispatcher, both
 * in the view model scope.
 */
package app.ixranix.ui

import androidx.lifecycle.viewModelScope
import app.firmware2.FirmwareViewModel
import app.firmware2.OtaVersionCoroutine
import app.firmware2.PendingCommand
import app.firmware2.VersionListLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun FirmwareViewModel.loadContent() {
    // This is set before launching, so observers see Loading before either coroutine can publish a
    // result.
    statusFlow.value = PendingCommand.Loading
    viewModelScope.launch(Dispatchers.IO, block = OtaVersionCoroutine(this, null))
    viewModelScope.launch(Dispatchers.Default, block = VersionListLoader(this, null))
}
