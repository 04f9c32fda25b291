/*
 * Draws the sky window filter sheet: a column with an optional drag handle, a top bar and the
 * visible-sky section, styled by whether the route is Clear or Solid. All state comes in as
 * parameters, and each edit in the section goes to the caller's callbacks instead of being stored
 * here. When the sheet leaves composition it calls onDismiss, but only if the environment it was
 * last given is "lessVisible".
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.data.geo.SkyWindow
import app.devices.DevicesStateStore
import app.layers.SkyAreaSectionMode
import app.layers.UiDimens
import app.layers.UniVisibleSkyAreaSection
import app.theme.AppColors
import ui.components.SheetDragIndicator
import ui.buttons.CloseButtons
import ui.components.topBar
import org.koin.compose.koinInject

@Composable
fun drawMiniSheet(
    skyWindow: SkyWindow,
    skyWindowEnabled: Boolean,
    selectedEnvironment: String,
    modifier: Modifier,
    onSkyWindowChange: (SkyWindow) -> Unit,
    onSheetToggle: (Boolean) -> Unit,
    onLessVisibleChange: (String) -> Unit,
    onBack: (() -> Unit)?,
    onDismiss: () -> Unit,
    telescopeAlt: Float?,
    telescopeAz: Float?,
    route: KnownPeripheral,
    sheetHeight: Float,
) {
    // The effect is keyed on Unit, so onDispose runs once when the sheet leaves composition and
    // uses the latest selectedEnvironment and onDismiss.
    val context = LocalContext.current
    val currentEnvironment = rememberUpdatedState(selectedEnvironment)
    val currentOnDismiss = rememberUpdatedState(onDismiss)
    DisposableEffect(Unit) {
        onDispose {
            // With the container's default of "lessVisible", dismissing without picking another
            // environment reaches onDismiss. That callback still applies changes only when an edit
            // has set its pending flag, so both checks must pass.
            if (currentEnvironment.value == "lessVisible") {
                currentOnDismiss.value()
            }
        }
    }
    // Clear sheets sit closer to the top with the small padding, and Solid sheets use the default
    // padding.
    val sectionTopPadding = when (route) {
        KnownPeripheral.Clear -> UiDimens.SmallPadding.dp
        KnownPeripheral.Solid -> UiDimens.DefaultPadding.dp
    }
    val sheetBackground = when (route) {
        KnownPeripheral.Clear -> AppColors.clearBackground
        KnownPeripheral.Solid -> AppColors.solidBackground
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(sheetBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the Clear style shows a drag handle above the top bar.
        if (route == KnownPeripheral.Clear)
            SheetDragIndicator()

        // This is collected here so the subtitle recomposes when the main device appears or goes
        // away.
        val mainDevice = koinInject<DevicesStateStore>().mainDeviceFlow.collectAsState().value
        // The subtitle follows the current device's live mode (a main device connected): "now"
        // when live, otherwise "progression".
        val modeLabel = if (mainDevice != null)
            stringResource(R.string.header_visible_sky_now)
        else stringResource(R.string.header_visible_sky_progression)

        // With a null onBack the top bar has no close button.
        topBar(
            title = stringResource(R.string.filters_header),
            subtitle = modeLabel,
            leadingContent = { if (onBack != null) CloseButtons.ButtonClose(onBack) },
        )

        // Solid routes get the divider and Clear routes do not.
        val showWifiMessageForTelescope = route == KnownPeripheral.Solid
        // Altitude and azimuth go in as width and height, and sheetHeight goes in as spacing. Both
        // angles are null when no connected telescope matches the container's pointing data.
        UniVisibleSkyAreaSection(
            enabled = skyWindowEnabled,
            selectedEnvironment = selectedEnvironment,
            skyWindow = skyWindow,
            onEnabledChange = { onSheetToggle(it) },
            onEnvironmentChange = { onLessVisibleChange(it) },
            onSkyWindowChange = { onSkyWindowChange(it) },
            modifier = Modifier
                .padding(horizontal = UiDimens.DefaultPadding.dp)
                .padding(top = sectionTopPadding),
            visibility = SkyAreaSectionMode.Opacity,
            width = telescopeAlt,
            height = telescopeAz,
            spacing = sheetHeight,
            showDivider = showWifiMessageForTelescope,
        )

        // Leaves large padding below the section at the bottom of the sheet.
        Spacer(modifier = Modifier.padding(bottom = UiDimens.LargePadding.dp))
    }
}
