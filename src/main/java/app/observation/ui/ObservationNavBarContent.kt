/*
 * Builds the two pages of a menu as a composable lambda run inside an AnimatedContentScope, with
 * the BootloaderMigrationStep argument choosing which page is drawn. Each action row on the main
 * page first sets dialogState to false and then runs its own callback. The sort-and-filter row
 * instead sets menuOpenState to true, and the subpage header sets it back to false. The subpage
 * marks the row that matches filterMode and passes controller to SelectionCallback. All flags and
 * the filter mode are fixed constructor values, so shown state changes only when a new instance is
 * passed in.
 */
package app.observation.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.LocationSearching
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material.icons.outlined.CropSquare
import androidx.compose.material.icons.outlined.FilterNone
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.compose.SelectionCallback
import app.media.FilterMode
import app.ui.menu.menuDivider
import app.ui.menu.menuRow
import app.ui.menu.submenuRow
import app.ui.menu.subpageHeader

// Nav bar menu. Page 0: Tune, Settings, Sort & Filter, Refresh, [Locate], account, Help.
// Page 1: Sort & Filter — filter options.
class ObservationNavBarContent(
    val dialogState: MutableState<Boolean>,
    val menuOpenState: MutableState<Boolean>,
    val onTuneClick:      () -> Unit,
    val onSettingsClick:  () -> Unit,
    val onRefreshClick:  () -> Unit,
    val onLocateClick:   () -> Unit,
    val onProfileClick:  () -> Unit,
    val onAccountClick:  () -> Unit,
    val onHelpClick: () -> Unit,
    val filterMode:      FilterMode,
    val controller: (FilterMode) -> Unit,
    val refreshing:      Boolean,
    val showLocate:      Boolean,
    val locateActive:    Boolean,
    val signedIn:        Boolean,
) : @Composable AnimatedContentScope.(BootloaderMigrationStep) -> Unit {

    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        menuPage: BootloaderMigrationStep,
    ) {
        // The when has no else branch, so a step other than MAIN or SUBPAGE_1 draws nothing.
        when (menuPage) {
            BootloaderMigrationStep.MAIN -> Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement   = Arrangement.Top,
                horizontalAlignment   = Alignment.Start,
            ) {
                // Each click lambda is remembered with its callback as the key, so it is rebuilt
                // only when that callback instance changes. Closing the dialog happens before the
                // action runs.
                menuRow(stringResource(R.string.observation_menu_tune),     icon = Icons.Outlined.Tune,
                    onClick = remember(onTuneClick) { { dialogState.value = false; onTuneClick() } })
                menuRow(stringResource(R.string.observation_menu_settings), icon = Icons.Outlined.Settings,
                    onClick = remember(onSettingsClick) { { dialogState.value = false; onSettingsClick() } })
                // The unkeyed remember keeps the lambda from the first composition. Unlike the
                // other rows, it leaves dialogState alone and only sets the page flag.
                submenuRow(stringResource(R.string.observation_menu_sort_filter), icon = Icons.Outlined.Circle,
                    onClick = remember { { menuOpenState.value = true } })
                // While refreshing is true the row is disabled, so a second refresh cannot be
                // started from this menu.
                menuRow(stringResource(R.string.observation_menu_refresh),  icon = Icons.Filled.Refresh, enabled = !refreshing,
                    onClick = remember(onRefreshClick) { { dialogState.value = false; onRefreshClick() } })
                // The locate row appears only when showLocate is true, and it is drawn as selected
                // while locateActive is true.
                if (showLocate)
                    menuRow(stringResource(R.string.observation_menu_locate), icon = Icons.Filled.LocationSearching, selected = locateActive,
                        onClick = remember(onLocateClick) { { dialogState.value = false; onLocateClick() } })
                menuDivider()
                // Exactly one account row is shown: signed out routes to onProfileClick and signed
                // in routes to onAccountClick, both with the same icon.
                if (!signedIn) {
                    menuRow(stringResource(R.string.observation_menu_signed_out), icon = Icons.Filled.Person,
                        onClick = remember(onProfileClick) { { dialogState.value = false; onProfileClick() } })
                } else {
                    menuRow(stringResource(R.string.observation_menu_signed_in),  icon = Icons.Filled.Person,
                        onClick = remember(onAccountClick) { { dialogState.value = false; onAccountClick() } })
                }
                menuDivider()
                menuRow(stringResource(R.string.observation_menu_help), icon = Icons.AutoMirrored.Filled.HelpOutline,
                    onClick = remember(onHelpClick) { { dialogState.value = false; onHelpClick() } })
            }
            BootloaderMigrationStep.SUBPAGE_1 -> Column(
                modifier = Modifier.padding(vertical = 8.dp),
                verticalArrangement   = Arrangement.Top,
                horizontalAlignment   = Alignment.Start,
            ) {
                // The header's back action sets menuOpenState to false; like the main page's
                // submenu row, this lambda is remembered without a key.
                subpageHeader(stringResource(R.string.observation_menu_sort_filter), remember { { menuOpenState.value = false } })
                // Selection is an equality check against filterMode across None, Round and
                // NoneAndRound, so at most one row is marked. Each row's SelectionCallback is
                // rebuilt only when controller changes and carries its own number.
                menuRow(stringResource(R.string.observation_menu_filter_square), icon = Icons.Outlined.CropSquare,
                    selected = filterMode == FilterMode.None,
                    onClick = remember(controller) { SelectionCallback(controller, 23) })
                menuRow(stringResource(R.string.observation_menu_filter_round), icon = Icons.Outlined.Circle,
                    selected = filterMode == FilterMode.Round,
                    onClick = remember(controller) { SelectionCallback(controller, 24) })
                menuRow(stringResource(R.string.observation_menu_filter_both), icon = Icons.Outlined.FilterNone,
                    selected = filterMode == FilterMode.NoneAndRound,
                    onClick = remember(controller) { SelectionCallback(controller, 25) })
            }
        }
    }
}
