/*
 * Builds the composable body for a settings section chosen by an integer index, and returns it as
 * a ColumnScope lambda that the caller runs inside its own column. The lambda reads uiState.value
 * during composition and casts it to the state class that matches the section, so the caller must
 * pair each index with the right state type. Each section shows a switch row or a header, then a
 * row of equally weighted cards whose checked flags come from that state. User actions go to the
 * view model through SettingsToggle or ScreenComponents, each remembered per view model and tagged
 * with its own integer.
 */
package app.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.contextmenu.internal.k_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.valrevik.NavigationState
import app.valrevik.SaveState
import app.valrevik.SettingsViewModel
import app.valrevik.ValueUnitState
import app.layout.addVerticalSpacer
import app.media.FilterMode
import app.onboarding2.AngleRepresentation
import app.widgets.settingCard
import app.widgets.settingsItem
import app.widgets.settingsItemHeader

// Content of one observation settings section: 0 = image saving, 1 = navigation, otherwise angle representation.
fun SettingsSectionContent(
    viewModel: SettingsViewModel,
    uiState: State<Any>,
    sectionIndex: Int
): @Composable ColumnScope.() -> Unit {
    // The returned lambda captures viewModel, uiState and sectionIndex. Nothing is composed until
    // the caller invokes it with a ColumnScope receiver, and each recomposition reads the state
    // again.
    return {
        // Only 0 and 1 are matched exactly, so any other index, such as 2, 7 or -1, renders the
        // angle representation section.
        when (sectionIndex) {
            0 -> {
                // The cast assumes the caller passes a SaveState for index 0; any other runtime
                // type throws ClassCastException here, before anything is drawn. Reading
                // uiState.value inside composition makes this block recompose when the state
                // changes.
                val autoSave = (uiState.value as SaveState).isAutoSaveEnabled
                // onCheckedChange is remembered with viewModel as its key, so the same
                // SettingsToggle instance is reused across recompositions and is rebuilt only when
                // a different view model is passed. Index 0 here and 1 in the navigation section
                // tell the two toggles apart.
                settingsItem(
                    title = stringResource(app.orientationmatrix.R.string.auto_save_images),
                    subtitle = stringResource(app.orientationmatrix.R.string.auto_save_images_description),
                    enabled = true,
                    isChecked = autoSave,
                    onCheckedChange = remember(viewModel) { SettingsToggle(viewModel, 0) }
                )
                addVerticalSpacer(8f, Modifier)

                settingsItemHeader(
                    stringResource(app.orientationmatrix.R.string.add_filters_when_saving_images),
                    stringResource(app.orientationmatrix.R.string.add_filters_when_saving_images_description)
                )
                addVerticalSpacer(8f, Modifier)

                // Each card uses Modifier.weight(1f), so the cards split the width left after the
                // fixed 8 gaps equally. With three cards and two gaps, each card gets a third of
                // the row width minus 16.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    val noneTitle = stringResource(app.orientationmatrix.R.string.none)
                    // The three filter cards behave as a radio group. overlayType holds a single
                    // FilterMode, so at most one of None, Round and NoneAndRound compares equal
                    // and shows as checked; any other value leaves all three unchecked.
                    val isNone = (uiState.value as SaveState).overlayType == FilterMode.None
                    val noneIcon = SettingsIcons.noneIcon
                    // ScreenComponents receives 2 here, 3 for Round and 4 for NoneAndRound. Each
                    // number from 0 to 6 is passed by exactly one card in this file.
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = noneIcon,
                        title = noneTitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isNone,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 2) }
                    )
                    k_2.y(8f, Modifier)

                    val roundTitle = stringResource(app.orientationmatrix.R.string.round)
                    val isRound = (uiState.value as SaveState).overlayType == FilterMode.Round
                    val roundIcon = SettingsIcons.roundIcon
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = roundIcon,
                        title = roundTitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isRound,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 3) }
                    )
                    k_2.y(8f, Modifier)

                    val noneAndRoundTitle = stringResource(app.orientationmatrix.R.string.none_and_round)
                    val isNoneAndRound = (uiState.value as SaveState).overlayType == FilterMode.NoneAndRound
                    val noneAndRoundIcon = SettingsIcons.noneAndRoundIcon
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = noneAndRoundIcon,
                        title = noneAndRoundTitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isNoneAndRound,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 4) }
                    )
                }
            }

            1 -> {
                // For index 1 the state must be a NavigationState. vibrationEnable drives the
                // switch, which reports changes through SettingsToggle with index 1.
                val vibration = (uiState.value as NavigationState).vibrationEnable
                settingsItem(
                    title = stringResource(app.orientationmatrix.R.string.vibration),
                    subtitle = stringResource(app.orientationmatrix.R.string.vibration_description),
                    enabled = true,
                    isChecked = vibration,
                    onCheckedChange = remember(viewModel) { SettingsToggle(viewModel, 1) }
                )
                addVerticalSpacer(8f, Modifier)

                settingsItemHeader(
                    stringResource(app.orientationmatrix.R.string.invert_axis),
                    stringResource(app.orientationmatrix.R.string.invert_axis_description)
                )
                addVerticalSpacer(8f, Modifier)

                // Unlike the filter row, these two cards are independent: each reads its own
                // boolean, so azimuth and altitude can both be checked at once, or neither can.
                // They pass 5 and 6 to ScreenComponents.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    val azimuthTitle = stringResource(app.orientationmatrix.R.string.azimuth)
                    val isAzimuth = (uiState.value as NavigationState).azimuthAxisInverted
                    val azimuthIcon = SettingsIcons.azimuthIcon
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = azimuthIcon,
                        title = azimuthTitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isAzimuth,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 5) }
                    )
                    k_2.y(8f, Modifier)

                    val altitudeTitle = stringResource(app.orientationmatrix.R.string.altitude)
                    val isAltitude = (uiState.value as NavigationState).altitudeAxisInverted
                    val altitudeIcon = SettingsIcons.altitudeIcon
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = altitudeIcon,
                        title = altitudeTitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isAltitude,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 6) }
                    )
                }
            }

            else -> {
                // This branch has no switch and starts directly with the header. Its state must be
                // a ValueUnitState, or the casts below throw.
                settingsItemHeader(
                    stringResource(app.orientationmatrix.R.string.angle_representation),
                    stringResource(app.orientationmatrix.R.string.angle_representation_description)
                )
                addVerticalSpacer(8f, Modifier)

                // Both cards compare the same angleRepresentation field with different enum
                // constants, so at most one is checked. They also pass a subtitle, which the cards
                // in the other sections omit.
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    val cardinalTitle = stringResource(app.orientationmatrix.R.string.cardinal_points)
                    val isCardinal = (uiState.value as ValueUnitState).angleRepresentation == AngleRepresentation.CardinalPoints
                    val cardinalSubtitle = stringResource(app.orientationmatrix.R.string.cardinal_points_description)
                    val cardinalIcon = SettingsIcons.cardinalPointsIcon
                    // Cardinal points sends 0 and hours sends 1 to ScreenComponents, through
                    // callbacks remembered against viewModel like every other card.
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = cardinalIcon,
                        title = cardinalTitle,
                        subtitle = cardinalSubtitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isCardinal,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 0) }
                    )
                    k_2.y(8f, Modifier)

                    val hoursTitle = stringResource(app.orientationmatrix.R.string.hours)
                    val isHours = (uiState.value as ValueUnitState).angleRepresentation == AngleRepresentation.Hours
                    val hoursSubtitle = stringResource(app.orientationmatrix.R.string.hours_description)
                    val hoursIcon = SettingsIcons.hoursIcon
                    settingCard(
                        modifier = Modifier.weight(1f),
                        icon = hoursIcon,
                        title = hoursTitle,
                        subtitle = hoursSubtitle,
                        isLoading = false,
                        enabled = true,
                        isChecked = isHours,
                        onClick = remember(viewModel) { ScreenComponents(viewModel, 1) }
                    )
                }
            }
        }
    }
}
