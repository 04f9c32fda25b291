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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.uni.models.HomeSheetKind
import settings.SettingsSheetContent
import app.settings.components.PreferenceSwitchRow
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
    // All toggles start enabled
    val pushEnabled = remember { mutableStateOf(true) }
    // These states survive recomposition only. Leaving the screen or recreating the activity
    // resets all four to true. The MutableState objects themselves are passed down so the nested
    // content can write them.
    val remindersEnabled = remember { mutableStateOf(true) }
    val softwareUpdatesEnabled = remember { mutableStateOf(true) }
    val firmwareUpdatesEnabled = remember { mutableStateOf(true) }

    // Container alpha follows pushEnabled state
    val containerAlpha = if (pushEnabled.value) 1f else 0.5f

    // Called before the layout with a null onDismiss, so no dismiss callback is supplied for this
    // sheet kind.
    RangeUtils.ScreenEffect(kind = HomeSheetKind.SettingsNotifications, onDismiss = null)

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
            // Modifier order matters here: the background is drawn after roundedClip, so it is
            // confined to the clip.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedClip(8.dp)
                    .background(color = AppColors.surface),
                contentAlignment = Alignment.TopStart,
            ) {
                // This row is the only writer of pushEnabled on this screen. containerAlpha is
                // recomputed from it on every recomposition, giving 1 when on and 0.5 when off.
                PreferenceSwitchRow(
                    title = stringResource(R.string.settings_push_notifications),
                    checked = pushEnabled.value,
                    onCheckedChange = { pushEnabled.value = it },
                )
            }

            // Remaining toggles, dimmed while push notifications are off
            SectionContainer(modifier = Modifier.alpha(containerAlpha)) {
                // Alpha only changes drawing. The rows inside still receive touches while dimmed.
                SettingsSheetContent(
                    pushEnabled = pushEnabled,
                    remindersEnabled = remindersEnabled,
                    softwareUpdatesEnabled = softwareUpdatesEnabled,
                    firmwareUpdatesEnabled = firmwareUpdatesEnabled,
                )
            }
        }
    }
}
