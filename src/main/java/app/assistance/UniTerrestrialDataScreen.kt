/*
 * Shows the terrestrial data settings screen, with its dependencies taken from Koin: a toggle
 * saved in user preferences, a download row, a stored-size row and a clear row. Local Compose
 * state drives the whole screen. dataEnabled gates the download row, sizeState holds the byte
 * count shown, and three flags choose which dialog or disabled state appears. Confirming the
 * download warning waits for a GPS fix, downloads data around it and rereads the size. Confirming
 * the clear dialog marks clearing as in progress and hands sizeState and that flag to
 * clearTerrainData, which updates the size and resets the flag.
 */
package app.assistance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.catalog.CatalogStore
import app.filters.FiltersDatasource
import app.location3.GpsCoordinates
import app.location3.LocationStore
import app.rentaria.ModuleContainer
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import app.settings.components.Setting
import app.settings.components.SettingCellDivider
import app.settings.components.SettingDividerLinePadding
import app.settings.components.SettingIcons
import app.assistance.TerrestrialDataSizeLogger
import app.settings.components.Toggle
import app.settings.components.humanReadableBytes
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.CloseButtons
import app.ui.text.TextBodyH4
import app2.Strings
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun UniTerrestrialDataScreen(
    onClose: () -> Unit,
) {
    val prefs = koinInject<UserPreferencesStore>()
    val terrainData = koinInject<ModuleContainer>()
    val catalog = koinInject<CatalogStore>()
    val filters = koinInject<FiltersDatasource>()
    val locationStore = koinInject<LocationStore>()
    val scope = rememberCoroutineScope()

    // Seeded from preferences only on first composition. After that the toggle updates this state
    // and the preference together, so a preference changed elsewhere is not picked up while the
    // screen stays composed.
    val dataEnabled = remember {
        mutableStateOf<Boolean>(prefs.readBoolean(SettingKey.TerrestrialDataEnabled))
    }
    // Read when the screen opens, and again when a download or clear on this screen finishes.
    val sizeState = remember { mutableLongStateOf(0L) }
    // True from the moment a clear is confirmed until clearTerrainData's finally block resets it.
    // While it is true the clear row takes no taps and its icon is dimmed.
    val showSpinner = remember { mutableStateOf(false) }
    // Controls the clear confirmation AlertDialog below. Tapping the clear row sets it, and any of
    // the dialog's buttons or a dismissal resets it.
    val showClearConfirm = remember { mutableStateOf(false) }
    // Controls the download warning Dialog below. Only tapping the download row sets it, and that
    // row is tappable only while data is enabled.
    val showDownloadWarning = remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen enters composition and recomposition does not
    // restart it. It is cancelled if the screen leaves composition first.
    LaunchedEffect(Unit) { app.assistance.TerrestrialDataSizeLogger(terrainData, sizeState).logDataSize() }

    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        Box(modifier = Modifier.fillMaxWidth().height(56.dp)) {
            CloseButtons.ButtonClose(
                onClick = onClose,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 12.dp),
            )
            Text(
                text = stringResource(Strings.TDS_TITLE),
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.text,
                style = UniTypography.style(TextRole.TitleH3),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
        ) {
            SectionContainer {
                // The new value is written to preferences before the local state changes. The
                // local change then recomposes the download section below with its new alpha and
                // click handler.
                Setting(
                    title = stringResource(Strings.TDS_ENABLE),
                    description = stringResource(Strings.TDS_ENABLE_DESCRIPTION),
                    separator = false,
                    action = {
                        Toggle(
                            checked = dataEnabled.value,
                            onCheckChange = { newState ->
                                prefs.setBoolean(SettingKey.TerrestrialDataEnabled, newState)
                                dataEnabled.value = newState
                            },
                            modifier = Modifier,
                        )
                    },
                )
                SettingCellDivider.Divider(SettingDividerLinePadding.Inset())
            }

            // Download section is dimmed while terrestrial data is disabled
            val dataTabAlpha = if (dataEnabled.value) 1f else 0.4f
            // Dimming alone would not stop taps, so the download row's onclick is also set to null
            // while data is disabled.
            Box(modifier = Modifier.alpha(alpha = dataTabAlpha)) {
                SectionContainer {
                    // The icon tint carries its own alpha on top of the box alpha. When disabled
                    // it therefore draws at about 0.4 × 0.4 = 0.16 opacity, while the row text
                    // stays at 0.4.
                    Setting(
                        title = stringResource(Strings.TDS_CTA_DOWNLOAD_SUBTITLE),
                        description = null,
                        onclick = if (dataEnabled.value) {
                            { showDownloadWarning.value = true }
                        } else {
                            null
                        },
                        separator = false,
                        action = {
                            SettingIcons.DownloadIcon(
                                tint = AppColors.accent.copy(alpha = if (dataEnabled.value) 1f else 0.4f),
                                modifier = Modifier
                                    .padding(4.dp)
                                    .size(24.dp),
                            )
                        },
                    )
                }
            }

            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                SectionHeader(
                    title = stringResource(Strings.TDS_CTA_DOWNLOAD),
                )
                SectionContainer {
                    // sizeState starts at 0L, so this row formats that value through
                    // humanReadableBytes until a size is written into the state.
                    Setting(
                        title = stringResource(Strings.TDS_SIZE),
                        description = stringResource(Strings.TDS_SIZE_DESCRIPTION),
                        separator = true,
                        action = {
                            TextBodyH4(
                                text = sizeState.longValue.humanReadableBytes(),
                                color = AppColors.text.copy(alpha = 0.4f),
                                modifier = Modifier,
                            )
                        },
                    )
                    // The onclick goes null while a clear is running, so a second clear cannot be
                    // started from this row until clearTerrainData resets showSpinner.
                    Setting(
                        title = stringResource(Strings.TDS_CTA_CLEAR),
                        description = stringResource(Strings.TDS_CTA_CLEAR_SUBTITLE),
                        onclick = if (!showSpinner.value) {
                            { showClearConfirm.value = true }
                        } else {
                            null
                        },
                        separator = false,
                        action = {
                            SettingIcons.DeleteIcon(
                                tint = AppColors.error.copy(alpha = if (showSpinner.value) 0.4f else 1f),
                                modifier = Modifier
                                    .padding(4.dp)
                                    .size(24.dp),
                            )
                        },
                    )
                }
            }
        }
    }

    if (showDownloadWarning.value) {
        // Taps outside do not close this dialog, so only back press, cancel or confirm clear
        // showDownloadWarning. With the platform default width turned off, the frame sets its own
        // width.
        Dialog(
            onDismissRequest = { showDownloadWarning.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            )
        ) {
            TerrestrialWarningFrame(
                title = stringResource(Strings.TDS_LARGE_DOWNLOAD_TITLE),
                description = stringResource(Strings.TDS_LARGE_DOWNLOAD_BODY),
                bodyHighlighted = "size too high",
                checkboxLabel = null,
                footer = null,
                isChecked = null,
                isEnabled = null,
                onGetHelp = {},
                onConfirm = {
                    scope.launch {
                        // Suspends until locationFlow emits a GpsCoordinates value and skips any
                        // other emissions. The cast succeeds because the filter lets only that
                        // type through.
                        val locUtil =
                            locationStore.locationFlow.filter { it is GpsCoordinates }.first() as GpsCoordinates
                        // The dialog is closed before this coroutine runs. The download therefore
                        // continues in the screen's coroutine scope, and leaving the screen
                        // cancels this coroutine.
                        terrainData.downloadTerrainData(locUtil.lat, locUtil.lon)
                        // The size is reread only after the download returns, and that reread is
                        // what refreshes the stored-size row.
                        sizeState.longValue = terrainData.getDataSize()
                    }
                    showDownloadWarning.value = false
                },
                onCancel = { showDownloadWarning.value = false },
                onCheckedChange = {},
            )
        }
    }

    if (showClearConfirm.value) {
        // Confirm closes the dialog, raises showSpinner and starts clearTerrainData with the same
        // sizeState and showSpinner. That function then writes the new size and lowers the flag.
        AlertDialog(
            onDismissRequest = { showClearConfirm.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showClearConfirm.value = false
                        showSpinner.value = true
                        scope.launch { clearTerrainData(terrainData, sizeState, showSpinner) }
                    },
                ) {
                    Text(text = stringResource(Strings.BTN_CLEAR))
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearConfirm.value = false }) {
                    Text(text = stringResource(Strings.BTN_CANCEL))
                }
            },
            title = { Text(text = "Clear Terrestrial Data?") },
            text = { Text(text = "Will delete the entire terrestrial dataset may take up to 60 minutes to re-download") },
        )
    }
}
