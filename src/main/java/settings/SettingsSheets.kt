package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.assistance.UniNotificationsScreen
import app.theme.AppColors
import app.ui.location.UniLocationScreen
import observation.settings.UniObservationSettingsScreen
import ui.buttons.ButtonClose
import ui.components.UniTopBar

// The settings root opens these sheets from its rows; no file holds their content, so each shows its
// row's title and closes.

@Composable
private fun SettingsRowSheet(title: Int, onClose: () -> Unit) {
	Column(Modifier.fillMaxWidth().background(AppColors.background)) {
		UniTopBar(stringResource(title), navigationIcon = { ButtonClose(onClose) })
	}
}

@Composable
fun ThemeScreen(onClose: () -> Unit) = SettingsRowSheet(R.string.settings_theme, onClose)

// The preferences section's third row: its notification settings.
@Composable
fun FilePublicityScreen(onClose: () -> Unit) = UniNotificationsScreen(onClose)

@Composable
fun VideoGalleryScreen(onClose: () -> Unit) = SettingsRowSheet(R.string.settings_video_gallery, onClose)

@Composable
fun SpectrogramScreen(onClose: () -> Unit) = SettingsRowSheet(R.string.settings_spectrogram, onClose)

@Composable
fun TimezoneScreen(onClose: () -> Unit) = SettingsRowSheet(R.string.settings_timezone, onClose)

@Composable
fun LocationsScreen(onClose: () -> Unit) = UniLocationScreen(onClose)

// The observation section's first row: the observation settings.
@Composable
fun ObserverScreen(onClose: () -> Unit) = UniObservationSettingsScreen(onClose)
