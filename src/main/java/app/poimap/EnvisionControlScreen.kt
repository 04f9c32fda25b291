/*
 * Shows the control screen of one pair of binoculars, looked up by id in the store's device map
 * and watched through two effects: one keyed on the looked-up device and one on its connection
 * state. The store's scope, configuration and follow states become the checked rows of three
 * choice lists, and a tap on a row goes back to the store as the enum entry at that row's index.
 * Two remembered flags decide whether the points-of-interest map and the terrain settings dialog
 * are drawn over the screen.
 */
package app.poimap

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.envision.control.ConfigurationMode
import app.envision.control.ControlStoreHandler
import app.envision.control.EnvisionControlStore
import app.envision.control.FollowMode
import app.envision.control.FollowScope
import app.assistance.UniTerrestrialDataScreen
import app.statusheader.modeRail
import app.theme.AppColors
import app.theme.PressedButtons
import app.theme.TextRole
import app.theme.UniTypography
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.koinInject
import ui.buttons.CloseButtons
import ui.buttons.RoundButton
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import ui.components.CheckMarkSelection
import kotlin.uuid.Uuid

/**
 * The control screen of the binoculars [deviceId] (ActiveSheet.EnvisionControl): which binoculars a
 * command reaches, the configuration mode (guided, or custom with follow mode running) and when
 * follow mode sends them a new location. The modes are set through [ControlStoreHandler]; the
 * terrain data row opens the terrain settings (StateSetter's openTerrainSettings), and the round
 * button of the title row the map of the points of interest around the binoculars; the mode rail
 * under the title row shows the binoculars' navigation modes, their current one selected. The screen
 * closes once the binoculars disconnect.
 */
@Composable
fun controlScreen(deviceId: Uuid?, onClose: () -> Unit) {
    val store = koinInject<EnvisionControlStore>()
    val binoculars = store.envisionDevices.collectAsState().value
    // Null when no id was given or the id is not in the store's map; because the map is collected
    // as state, a device that appears or leaves later changes this value on the next
    // recomposition.
    val binocular = deviceId?.let { binoculars[it as Any] }
    // Remembered so that the flag keeps its value across recompositions; the open effect is handed
    // the same state object each time.
    val wasConnected = remember { mutableStateOf(false) }
    // Keyed on the looked-up device, so the effect is cancelled and started again whenever that
    // value changes, including when it becomes null.
    LaunchedEffect(binocular, block = ScreenOpenLambda(binocular, deviceId, onClose, wasConnected, null) as suspend CoroutineScope.() -> Unit)
    if (binocular != null) {
        val connected = binocular.connected.collectAsState()
        // Restarts on each change of the connected value; it exists only while a device is found,
        // so with no binoculars no connection is watched.
        LaunchedEffect(connected.value, block = DisconnectCheckLambda(binocular, onClose, connected, null) as suspend CoroutineScope.() -> Unit)
    }
    // With no binoculars the choices show but do nothing ("actions disabled").
    val enabled = binocular != null
    // Each of these three states is read by its ordinal below, so the order of each option list
    // must match its enum's declaration order.
    val scope = store.commandScopeState.collectAsState().value
    val configuration = store.configurationModeState.collectAsState().value
    val follow = store.followModeState.collectAsState().value
    val showTerrainSettings = remember { mutableStateOf(false) }
    val showPoiMap = remember { mutableStateOf(false) }
    // Scrolls vertically, so the sections stay reachable when they are taller than the screen.
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.Top) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Empty when there are no binoculars, so the close and map buttons keep their place at
            // the end of the row.
            Text(
                text = binocular?.deviceFlow?.collectAsState()?.value ?: "",
                color = AppColors.textPrimary,
                style = UniTypography.textStyle(TextRole.TitleH3),
                modifier = Modifier.weight(1f),
            )
            // Read here in composition, because the semantics block below is not composable and
            // cannot call stringResource.
            val mapTitle = stringResource(R.string.map_viewer_title)
            RoundButton(R.drawable.ic_round_map_svg, { showPoiMap.value = true }, Modifier.semantics { contentDescription = mapTitle })
            CloseButtons.ButtonClose(onClose)
        }
        // Given null when no binoculars are found.
        modeRail(binocular?.deviceUuid)
        // The labels are built from FollowScope.entries, so row i maps back to entries[i] exactly.
        ChoiceSection(stringResource(R.string.envision_control_command_scope), FollowScope.entries.map { stringResource(it.titleRes) }, scope.ordinal, enabled) {
            ControlStoreHandler(store, 5)(FollowScope.entries[it])
        }
        // Guided first, then custom: the order of ConfigurationMode's first two entries, which the
        // ordinal and the tap both use.
        ChoiceSection(stringResource(R.string.envision_control_configuration), listOf(stringResource(R.string.envision_control_guided), stringResource(R.string.envision_control_custom)), configuration.ordinal, enabled) {
            ControlStoreHandler(store, 2)(ConfigurationMode.entries[it])
        }
        ChoiceSection(
            stringResource(R.string.envision_control_follow_mode),
            listOf(stringResource(R.string.envision_follow_at_each_transfer), stringResource(R.string.envision_follow_when_stopped), stringResource(R.string.envision_follow_by_interval, store.followIntervalState.collectAsState().value)),
            follow.ordinal,
            enabled,
        ) {
            ControlStoreHandler(store, 3)(FollowMode.entries[it])
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.envision_control_terrain_data),
            color = AppColors.textPrimary,
            style = UniTypography.textStyle(TextRole.BodyPrimary),
            modifier = PressedButtons.applyPressEffect(Modifier.fillMaxWidth().padding(vertical = 8.dp), enabled = true, onClick = { StateSetter(store, showTerrainSettings, 1).invoke() }),
        )
    }
    // Drawn after the column, so it appears over the screen; closing it only clears the flag.
    if (showPoiMap.value) {
        RalbeNiaPoiMapScreen(deviceId, onDismiss = { showPoiMap.value = false })
    }
    if (showTerrainSettings.value) {
        // Back press closes the dialog, a tap outside it does not; the dismiss request and the
        // screen's own close both run the same setter.
        Dialog(onDismissRequest = { StateSetter(3, showTerrainSettings).invoke() }, DialogProperties(true, false, false)) {
            UniTerrestrialDataScreen(onClose = { StateSetter(3, showTerrainSettings).invoke() })
        }
    }
}

/** A titled list of [options] with a check mark on [selected]; a tap on row i calls [onSelect] with i. */
@Composable
private fun ChoiceSection(title: String, options: List<String>, selected: Int, enabled: Boolean, onSelect: (Int) -> Unit) {
    Spacer(modifier = Modifier.height(16.dp))
    Text(text = title, color = AppColors.textMuted, style = UniTypography.textStyle(TextRole.BodyOverline))
    options.forEachIndexed { index, option ->
        Row(
            modifier = PressedButtons.applyPressEffect(Modifier.fillMaxWidth().padding(vertical = 8.dp), enabled = enabled, onClick = { onSelect(index) }),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = option, color = AppColors.textPrimary, style = UniTypography.textStyle(TextRole.BodyPrimary), modifier = Modifier.weight(1f))
            // Exactly one row is checked when selected is a valid index; a value outside the
            // list's indices checks none.
            CheckMarkSelection(selected = index == selected)
        }
    }
}
