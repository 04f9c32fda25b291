/*
 * Entry composable of the lab settings screen. On first composition it asks LabSettingsViewModel
 * to load its settings. It then turns five LiveData streams into Compose state and hands their
 * current values, with the scroll behaviour and the back and snackbar callbacks, to
 * SettingsLabStatus inside EvUtils.ConfigurationReader.
 */
package app.settings.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import app.valrevik.LabSettingsViewModel
import app.ui.scaffold.EvUtils

/**
 * Composable principal de l'écran Paramètres.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsLab(
    viewModel: LabSettingsViewModel = viewModel(),
    onBack: () -> Unit,
    onShowSnackbar: (String) -> Unit
) {
    // Charger les données
    LaunchedEffect(null) {
        // The key is a constant, so the load runs once when the screen enters composition.
        // Recomposition does not restart it, but leaving and re-entering composition does.
        viewModel.loadLabSettings()
    }

    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    // The initial values apply until each LiveData emits. Until then the firmware flags read false
    // and the version shows "???".
    val firmwareAvailable = viewModel.firmwareAvailable.observeAsState(false)
    val currentFirmwareVersion = viewModel.currentFirmwareVersion.observeAsState("???")
    val softIsOkLoadingByInternet = viewModel.softIsOkToLoadFromInternet.observeAsState(false)
    val dataIsLoadingFromInternet = viewModel.dataIsLoadingFromInternet.observeAsState(false)
    val uploadImageIsAvailable = viewModel.uploadImageIsAvailable.observeAsState(false)

    EvUtils.ConfigurationReader {
        // The values are read here, so any emission recomposes SettingsLab and passes fresh plain
        // values down, while viewModel itself is passed as the object.
        SettingsLabStatus(
            scrollBehavior = scrollBehavior,
            onBack = onBack,
            onShowSnackbar = onShowSnackbar,
            viewModel = viewModel,
            firmwareAvailable = firmwareAvailable.value,
            currentFirmwareVersion = currentFirmwareVersion.value,
            softIsOkLoadingByInternet = softIsOkLoadingByInternet.value,
            dataIsLoadingFromInternet = dataIsLoadingFromInternet.value,
            uploadImageIsAvailable = uploadImageIsAvailable.value,
        )
    }
}
