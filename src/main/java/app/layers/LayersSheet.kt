/*
 * Lays out a layers sheet as a full-width column on the glass background: first a titled block of
 * six quick toggle buttons in two rows of three, then a titled settings card. Each toggle reads
 * its on state from a field of step and gets its handler from the matching field of command, so
 * the sheet keeps no toggle state of its own. A single disposable effect is registered when the
 * sheet enters composition.
 */
package app.layers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coroutines2.ActionDispatcher
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import app.ui3.SkyWindowEditCard

/**
 * The title sits above an inner column whose two rows are 8 dp apart, and the rows use the same
 * horizontal padding as the title so the buttons line up with its text.
 */
@Composable
fun quickTogglesSection(
    step: BootloaderMigrationStep,
    command: QuaratorLayerCallbacks,
    quickTogglesTitle: String,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppDimens.itemSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = quickTogglesTitle,
            modifier = Modifier.padding(horizontal = AppDimens.horizontalPadding),
            color = AppColors.primaryText,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.horizontalPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Each of the three children in this row has weight 1f, so the row width is split
                // into equal thirds whatever the label lengths.
                ButtonReason
                    .ThreeStateToggle(
                        top = stringResource(R.string.layers_quicktoggles_grid_sky_top),
                        middle = stringResource(R.string.layers_quicktoggles_grid_sky_middle),
                        bottom = stringResource(R.string.layers_quicktoggles_grid_sky_bottom),
                        isOn = step.f,
                        onToggle = command.f,
                        modifier = Modifier.weight(1f),
                    )
                QuickToggleButton(
                    iconRes = R.drawable.ic_tonality24px,
                    title = stringResource(2131887411),
                    isOn = step.a,
                    onToggle = command.a,
                    modifier = Modifier.weight(1f),
                )
                // This button is disabled whenever step.a is true, so it can only be switched
                // while the toggle just before it is off.
                QuickToggleButton(
                    iconRes = R.drawable.layers,
                    title = stringResource(R.string.hide_marks),
                    isOn = step.b,
                    enabled = !step.a,
                    onToggle = command.b,
                    modifier = Modifier.weight(1f),
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.horizontalPadding),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                QuickToggleButton(
                    iconRes = R.drawable.date,
                    title = stringResource(R.string.date_time),
                    isOn = step.g,
                    onToggle = remember(command) {
                        ActionDispatcher(command, 25)
                    },
                    modifier = Modifier.weight(1f),
                )
                QuickToggleButton(
                    iconRes = R.drawable.my_location,
                    title = stringResource(2131887402),
                    isOn = step.d,
                    onToggle = command.d,
                    modifier = Modifier.weight(1f),
                )
                QuickToggleButton(
                    iconRes = R.drawable.ic_light_mode,
                    title = stringResource(R.string.night_mode),
                    isOn = step.e,
                    onToggle = command.e,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Shows a settings heading above the edit card, separated by the section spacing rather than the
 * item spacing used in the quick toggles block.
 */
@Composable
fun settingsSection(
    modifier: Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppDimens.sectionSpacing),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.settings),
            modifier = Modifier.padding(horizontal = AppDimens.horizontalPadding),
            color = AppColors.primaryText,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
        )
        SkyWindowEditCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.horizontalPadding),
            onClick = onClick,
            enabled = enabled,
        )
    }
}

/**
 * Stacks the two sections. The settings card is enabled by step.g, which is the same flag that
 * drives the date and time toggle, so the card is active only while that toggle is on.
 */
@Suppress("unused")
@Composable
fun uniLayersSheetView(
    step: BootloaderMigrationStep,
    command: QuaratorLayerCallbacks,
    modifier: Modifier = Modifier,
) {
    // Remembered so the same state holder survives recomposition and stays the one handed to the
    // effect object.
    val isTablet = remember { mutableStateOf(false) }
    // Keyed on Unit, the effect starts once when the sheet enters composition and is disposed when
    // it leaves. A later change of command does not restart it, even though the remembered object
    // passed here is rebuilt.
    DisposableEffect(
        Unit,
        remember(command) {
            androidx.compose.animation.core.n(15, command, isTablet)
        },
    )

    // Resolved once here and passed down, so the section receives a plain string.
    val quickTogglesTitle = stringResource(R.string.layers_quicktoggles)

    // RoundedCornerShape(0.dp) gives square corners, so the background fills the whole rectangle.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppColors.glassBackground, RoundedCornerShape(0.dp))
            .padding(bottom = AppDimens.bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        quickTogglesSection(
            step = step,
            command = command,
            quickTogglesTitle = quickTogglesTitle,
            modifier = Modifier.padding(top = AppDimens.topPadding),
        )
        settingsSection(
            modifier = Modifier.padding(top = AppDimens.sectionTopPadding),
            onClick = command.h,
            enabled = step.g,
        )
    }
}
