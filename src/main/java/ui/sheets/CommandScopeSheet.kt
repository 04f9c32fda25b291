/*
 * Shows a bottom sheet where the user picks one FollowScope value. The current scope is read from
 * the injected EnvisionControlStore's command-scope flow, and a tap writes the chosen value back
 * into that same flow, which then moves the radio mark. On first display the user-preference store
 * is asked to sync its command-scope preference.
 */
package ui.sheets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.envision.control.EnvisionControlStore
import app.scope.FollowScope
import app.settings.components.ItemStyle
import app.settings.components.RadioCell
import app.storage3.UserPreferencesStore
import app.ui.bottomsheets.UniBottomSheet
import org.koin.compose.koinInject
import ui.components.AlertSeverity

/**
 * Bottom sheet with a radio list for choosing the command scope.
 */
@Composable
fun RalbeNiaCommandScopeSheet(onClose: () -> Unit, modifier: Modifier = Modifier) {
    val store = koinInject<EnvisionControlStore>()
    val userPreferences = koinInject<UserPreferencesStore>()
    // collectAsState is called without an initial value, so the flow is a StateFlow, and each new
    // value recomposes the cells.
    val scope by store.commandScopeFlow.collectAsState()

    // Keyed on Unit, so the sync runs once when the sheet enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) { userPreferences.syncCommandScopePreference() }

    UniBottomSheet(
        title = stringResource(R.string.live_scope_sheet_title),
        subtitle = stringResource(R.string.remote_settings_body) + " " + stringResource(R.string.settings_general_launch_hide_body),
        footerText = stringResource(R.string.live_scope_sheet_footer),
        onDismissRequest = onClose,
        modifier = modifier,
        icon = {},
        severity = AlertSeverity.Normal,
        scrollable = false,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // There is one cell per FollowScope entry, in declaration order, and a cell is marked
            // only when it equals the current scope, so at most one is selected.
            FollowScope.entries.forEach { option ->
                RadioCell(
                    title = stringResource(id = option.labelRes),
                    supportingText = stringResource(id = option.descRes),
                    selected = scope == option,
                    onClick = remember(store, option) { { store.commandScopeFlow.tryEmit(option) } },
                    style = ItemStyle.Plain,
                )
            }
        }
    }
}
