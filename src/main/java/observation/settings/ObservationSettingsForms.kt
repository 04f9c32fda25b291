/*
 * Builds the observation settings rows: an image format picker, an auto-save switch and two
 * axis-inversion switches. Each change is written twice: first to the matching flow of
 * ObservationSettingsState so the screen redraws, then to its settings store under a SettingKey so
 * it persists. The checked values arrive as parameters, so the rows show what the caller passes.
 * AngleConverter turns the stored integer back into a format.
 */
package observation.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.ImageFormat
import app.settings.components.CellDivider
import app.settings.components.PreferenceSwitchRow
import app.settings.state.ObservationSettingsState
import app.storage3.SettingKey
import app.ui.imageformat.imageFormatCell

/** The stored overlay type (the format's ordinal) as a format; an unset or unknown value is None. */
object AngleConverter {
    /**
     * The stored value is the ordinal, so 0 gives the first entry, and a negative or too-large
     * value such as -1 or the entry count falls back to None.
     */
    fun fromValue(value: Int): ImageFormat = ImageFormat.entries.getOrElse(value) { ImageFormat.None }
}

/** The image format picker and the auto-save switch; each change sets its flow and stores it. */
@Composable
fun OverlayForm(overlay: ImageFormat, viewModel: ObservationSettingsState, autoSaveEnabled: Boolean) {
    imageFormatCell(overlay) {
        viewModel.overlayTypeFlow.value = it.ordinal
        viewModel.settings.putInt(SettingKey.ObservationOverlayType, it.ordinal)
    }
    CellDivider()
    PreferenceSwitchRow(
        title = stringResource(R.string.observation_settings_auto_save),
        checked = autoSaveEnabled,
        onCheckedChange = {
            viewModel.autoSaveEnabledFlow.value = it
            viewModel.settings.setBoolean(SettingKey.ObservationAutoSaveEnabled, it)
        },
        description = stringResource(R.string.observation_settings_auto_save_info),
    )
}

/** The azimuth and altitude direction switches. */
@Composable
fun InvertedDirectionForm(viewModel: ObservationSettingsState, azimuthInverted: Boolean, altitudeInverted: Boolean) {
    // Both axes follow the same pattern: the flow is set first, then the boolean is stored.
    PreferenceSwitchRow(
        title = stringResource(R.string.observation_settings_azimuth_inverted),
        checked = azimuthInverted,
        onCheckedChange = {
            viewModel.azimuthInvertedFlow.value = it
            viewModel.settings.setBoolean(SettingKey.ObservationAzimuthAxisInverted, it)
        },
    )
    CellDivider()
    PreferenceSwitchRow(
        title = stringResource(R.string.observation_settings_altitude_inverted),
        checked = altitudeInverted,
        onCheckedChange = {
            viewModel.altitudeInvertedFlow.value = it
            viewModel.settings.setBoolean(SettingKey.ObservationAltitudeAxisInverted, it)
        },
    )
}
