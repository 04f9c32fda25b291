package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.R
import app.data.geo.SkyWindow
import app.layers.SkyAreaSectionMode
import app.layers.visibleSkyAreaSection
import app.theme.AppColors
import compose.LocalCell
import ui.components.SheetDragIndicator
import ui.components.topBar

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
    // uses selectedEnvironment and onDismiss as they were at first composition.
    val context = LocalContext.current
    DisposableEffect(Unit) {
        onDispose {
            if (selectedEnvironment == "lessVisible") {
                onDismiss()
            }
        }
    }
    // Clear and Solid each get their own top padding and background; both whens must cover every
    // route value.
    val sectionTopPadding = when (route) {
        KnownPeripheral.Clear -> Converters.clearTopPadding
        KnownPeripheral.Solid -> Converters.solidTopPadding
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
        // Only the Clear presentation shows a drag handle.
        if (route == KnownPeripheral.Clear)
            SheetDragIndicator()

        val mainDevice = LocalCell.current
        // The subtitle follows the current device's live mode: "now" when live, otherwise
        // "progression".
        val modeLabel = if (mainDevice.isLiveMode())
            stringResource(R.string.header_visible_sky_now)
        else stringResource(R.string.header_visible_sky_progression)

        // With a null onBack the top bar has no navigation icon.
        topBar(
            title = stringResource(R.string.filters_header),
            subtitle = modeLabel,
            navigationIcon = if (onBack == null) null else {
                { SheetNavigationButton(route, onBack) }
            },
            actions = { SheetInfoButton(context, route) },
        )

        // Telescope pointing is offered only on the Solid route.
        val showWifiMessageForTelescope = route == KnownPeripheral.Solid
        visibleSkyAreaSection(
            enabled = skyWindowEnabled,
            filtersVisibility = selectedEnvironment,
            skyWindowState = skyWindow,
            onEnabledFlowToggle = { onSheetToggle(it) },
            onFiltersVisibilityToggle = { onLessVisibleChange(it) },
            onChange = { onSkyWindowChange(it) },
            modifier = Modifier
                .padding(horizontal = Converters.horizontalPadding)
                .padding(top = sectionTopPadding),
            sectionMode = SkyAreaSectionMode.Opacity,
            telescopeAlt = telescopeAlt,
            telescopeAz = telescopeAz,
            sheetMaxHeight = sheetHeight,
            uiTelescopePointingAvailable = showWifiMessageForTelescope,
        )

        // Keeps a fixed gap below the section.
        Spacer(modifier = Modifier.padding(bottom = Converters.bottomSpacing))
    }
}
