/*
 * Builds the Observation settings sheet. It reads six setting values from a state object obtained
 * through Koin and collects each as Compose state, so a new value recomposes the screen. A fixed
 * drag indicator and title bar with a close action sit above a scrollable column of sections:
 * transparent overlay, joystick vibration, inverted direction and magnify. The switches write
 * changes straight to the state object's flows and to persistent settings. Overlay and inversion
 * edits are handed to separate forms along with the same state object.
 */
package observation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.filelog.LogCategory
import app.helpers.AppHelpers
import app.logging.MapHelpers
import app.settings.components.PreferenceSwitchRow
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import app.settings.state.ObservationSettingsState
import app.storage3.SettingKey
import app.theme.AppColors
import app.ui.border.sheetVerticalScroll
import org.koin.compose.koinInject
import ui.buttons.ButtonClose as CloseButton
import ui.components.SheetDragIndicator
import ui.components.UniTopBar

/**
 * Compose screen for Observation settings.
 *
 * Uses:
 * - UniTopBar for title + close
 * - SectionHeaders + sections (SectionContainer)
 */
@Composable
fun UniObservationSettingsScreen(onClose: () -> Unit) {
    // Runs on every recomposition, not just the first composition, so the AppComposeRender log
    // shows how often this screen redraws.
    MapHelpers.logDebug("UniObservationSettingsScreen: recomposition", LogCategory.AppComposeRender)

    // The instance is resolved from Koin and passed to both forms, so the forms and the switches
    // here act on the same state object.
    val viewModel: ObservationSettingsState = koinInject()

    // ----- Overlay Type -----
    val overlayType by viewModel.overlayType.collectAsState()
    // Runs on every recomposition. It turns the raw collected overlayType into the value handed to
    // OverlayForm.
    val imageOverlayType = AngleConverter.fromValue(overlayType)

    // ----- Joystick Vibration -----
    val joystickVibration by viewModel.joystickVibration.collectAsState()

    // ----- Azimuth Inverted -----
    val azimuthInverted by viewModel.azimuthInverted.collectAsState()

    // ----- Altitude Inverted -----
    val altitudeInverted by viewModel.altitudeInverted.collectAsState()

    // ----- Auto Save -----
    val autoSaveEnabled by viewModel.autoSaveEnabled.collectAsState()

    // ----- Magnify -----
    val magnifyAuto by viewModel.magnifyAuto.collectAsState()

    // ----- UI -----
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // These two calls sit outside the scrolling column, so they stay in place while the
        // sections below scroll.
        SheetDragIndicator()
        UniTopBar(
            title = stringResource(id = R.string.featureObservation),
            actions = { CloseButton(onClick = onClose) },
        )

        // ── Scrollable content ──
        Column(
            modifier = Modifier
                .fillMaxSize()
                .then(sheetVerticalScroll())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // ── Transparent Overlay ──
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The scroll modifier comes before the padding in the enclosing column, so the
                // 16dp side padding and the 16dp top and 32dp bottom padding scroll along with the
                // content.
                SectionHeader(stringResource(id = R.string.StringObservationOptionsActionSheetTransparentOverlay))
                SectionContainer {
                    // OverlayForm also receives autoSaveEnabled, which is collected above but used
                    // nowhere else on this screen.
                    OverlayForm(
                        overlay = imageOverlayType,
                        viewModel = viewModel,
                        autoSaveEnabled = autoSaveEnabled
                    )
                }
            }

            // ── Joystick vibrations + inverted direction ──
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Vibration and inverted direction share a wrapper with 16dp spacing, so they sit
                // closer together than the 32dp gap between the other sections.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SectionHeader(stringResource(id = R.string.StringObservationOptionsActionSheetJoystickVibrations))
                    SectionContainer {
                        // The switch shows the collected joystickVibration value. A toggle writes
                        // the new value to joystickVibrationFlow, stores it under
                        // ObservationJoystickVibrationEnabled, and logs
                        // settings_joystick_vibration with the flag. For example, switching it off
                        // logs enabled=false.
                        PreferenceSwitchRow(
                            title = stringResource(id = R.string.StringObservationOptionsActionSheetJoystickVibrationsInfo),
                            checked = joystickVibration,
                            onCheckedChange = {
                                viewModel.joystickVibrationFlow.value = it
                                viewModel.settings.setBoolean(SettingKey.ObservationJoystickVibrationEnabled, it)
                                AppHelpers.logEvent("settings_joystick_vibration", mapOf("enabled" to it))
                            },
                            description = stringResource(id = R.string.StringObservationOptionsActionSheetJoystickVibrationsInfoSub)
                        )
                    }
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SectionHeader(stringResource(id = R.string.StringObservationOptionsActionSheetInvertedDirection))
                    SectionContainer {
                        // Both inversion flags arrive as already-collected values. Any change to
                        // them is left to the form, through the state object it receives.
                        InvertedDirectionForm(
                            viewModel = viewModel,
                            azimuthInverted = azimuthInverted,
                            altitudeInverted = altitudeInverted
                        )
                    }
                }
            }

            // ── Magnify ──
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SectionHeader(stringResource(id = R.string.StringObservationSettingsMagnifyTitle))
                SectionContainer {
                    // Follows the same pattern as the vibration switch: it updates magnifyAutoFlow
                    // and stores the value under ObservationMagnifyAutoEnabled. Unlike that
                    // switch, it logs no event.
                    PreferenceSwitchRow(
                        title = stringResource(id = R.string.StringObservationOptionsActionSheetMagnify),
                        checked = magnifyAuto,
                        onCheckedChange = {
                            viewModel.magnifyAutoFlow.value = it
                            viewModel.settings.setBoolean(SettingKey.ObservationMagnifyAutoEnabled, it)
                        },
                        description = stringResource(id = R.string.StringObservationOptionsActionSheetMagnifyInfo)
                    )
                }
            }
        }
    }
}
