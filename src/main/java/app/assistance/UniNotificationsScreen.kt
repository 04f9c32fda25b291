package app.assistance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.uni.models.HomeSheetKind
import app.settings.components.CellDivider
import app.settings.components.PreferenceSwitchRow
import app.settings.ui.NotificationPreferenceListener
import app.utils.RangeUtils
import app.valrevik.NotificationSettingsViewModel
import app.settings.components.SectionContainer
import app.settings.components.SectionHeader
import ui.buttons.ButtonClose

/**
 * Notifications Settings Screen.
 *
 * A push notifications toggle above a section of further notification toggles,
 * which is dimmed while push notifications are off.
 */
@Composable
fun UniNotificationsScreen(onClose: () -> Unit) {
    // The switches show the stored preferences; each change subscribes or unsubscribes its push
    // topic through the view model.
    val viewModel: NotificationSettingsViewModel = viewModel()
    LaunchedEffect(Unit) { viewModel.loadSettings() }
    val pushEnabled = viewModel.generalEnabled
    // Turning push on while the system refuses notifications asks for POST_NOTIFICATIONS; once
    // granted, the global switch is turned on again.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.setNotificationsEnabled(true)
    }
    val permissionDenied = viewModel.permissionDenied.observeAsState()
    LaunchedEffect(permissionDenied.value) {
        if (permissionDenied.value?.consume() != null) permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    // Container alpha follows pushEnabled state
    val containerAlpha = if (pushEnabled.value) 1f else 0.5f

    // Called before the layout, so a contextual article queued for this screen shows.
    RangeUtils.TrackActiveScreen(HomeSheetKind.SettingsNotifications)

    // The body column applies verticalScroll before padding, so the 16 dp top and 40 dp bottom
    // padding scroll with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top bar with back button
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ButtonClose(
                onClick = onClose,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 12.dp),
            )
            Text(
                text = stringResource(R.string.settings_notifications),
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleH3),
                modifier = Modifier.align(Alignment.Center),
            )
        }
        // Page body: scrollable with 16 dp horizontal padding
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // App notifications: push toggle in a rounded card
            SectionHeader(title = stringResource(R.string.settings_app_notifications))
            // Modifier order matters here: the background is drawn after the clip, so it is
            // confined to the clip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(color = AppColors.surface),
                contentAlignment = Alignment.TopStart,
            ) {
                // This row writes pushEnabled through the view model. containerAlpha is
                // recomputed from it on every recomposition, giving 1 when on and 0.5 when off.
                PreferenceSwitchRow(
                    title = stringResource(R.string.settings_push_notifications),
                    checked = pushEnabled.value,
                    onCheckedChange = remember(viewModel) { NotificationPreferenceListener(viewModel, 1) },
                )
            }

            // Remaining toggles, dimmed while push notifications are off
            SectionContainer(modifier = Modifier.alpha(containerAlpha)) {
                // Alpha only changes drawing. The rows inside still receive touches while dimmed.
                PreferenceSwitchRow(
                    title = stringResource(R.string.notif_channel_updates_name),
                    description = stringResource(R.string.notif_channel_updates_description),
                    checked = viewModel.fentavelEnabled.value,
                    onCheckedChange = remember(viewModel) { NotificationPreferenceListener(viewModel, 2) },
                )
                CellDivider()
                PreferenceSwitchRow(
                    title = stringResource(R.string.notif_channel_science_name),
                    description = stringResource(R.string.notif_channel_science_description),
                    checked = viewModel.scienceEnabled.value,
                    onCheckedChange = remember(viewModel) { NotificationPreferenceListener(viewModel, 3) },
                )
                CellDivider()
                PreferenceSwitchRow(
                    title = stringResource(R.string.notif_channel_marketing_name),
                    description = stringResource(R.string.notif_channel_marketing_description),
                    checked = viewModel.marketingEnabled.value,
                    onCheckedChange = remember(viewModel) { NotificationPreferenceListener(viewModel, 4) },
                )
            }
        }
    }
}
