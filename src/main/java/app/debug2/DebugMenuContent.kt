package app.debug2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.CoroutineScope
import org.koin.compose.koinInject
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore

/**
 * Debug menu rows:
 * 1. Unicore Logs — verbose SDK logging to Logcat
 * 2. App File Logging — records logs to file for export
 * 3. App Console Logging — placeholder, not implemented yet
 * 4. Swipe-up hint controls — reset the hint or make a reminder due
 */
@Composable
fun DebugMenuContent(
    logsEnabled: Boolean,
    onLogsToggle: (Boolean) -> Unit,
    fileLoggingEnabled: Boolean,
    onFileLoggingToggle: (Boolean) -> Unit,
    onConsoleLoggingToggle: (Boolean) -> Unit,
    // Reset swipe-up hint controls
    scope: CoroutineScope,
    launchCountState: MutableState<Int>,
    hubOpenState: MutableState<Int>,
    reminderState: MutableState<Int>,
) {
    DebugToggle(
        icon = Icons.Default.Settings,
        label = "Unicore Logs",
        subtitle = "Verbose SDK logging to Logcat (tag: APP_UNICORE)",
        checked = logsEnabled,
        onCheckedChange = onLogsToggle,
    )
    DebugRowDivider()
    DebugToggle(
        icon = Icons.Default.Description,
        label = "App File Logging",
        subtitle = if (fileLoggingEnabled) "Logs are being written to file" else "Enable to record logs to file for export",
        checked = fileLoggingEnabled,
        onCheckedChange = onFileLoggingToggle,
    )
    DebugRowDivider()
    DebugToggle(
        icon = Icons.Default.Description,
        label = "App Console Logging",
        subtitle = "Not implemented yet",
        checked = false,
        onCheckedChange = onConsoleLoggingToggle,
    )
    DebugRowDivider()
    val prefs = koinInject<UserPreferencesStore>()
    // The counts in this summary are read from prefs only on first composition, not on every
    // recomposition.
    val saState = remember {
        mutableStateOf("launch ${prefs.readInt(SettingKey.AppLaunchCount)} · hub opened ${prefs.readInt(SettingKey.HomeHubOpenCount)}")
    }
    // Reset swipe-up hint so it may play again this launch
    DebugButton(
        icon = Icons.Default.RestartAlt,
        label = "Reset swipe-up hint",
        subtitle = "${saState.value} — sets launch 2, hub opened 0, may play again this launch",
        onClick = remember(prefs, scope) {
            // The last argument picks the action. 0 resets the hint, and 1 makes a reminder due,
            // matching the two button labels. remember keeps one action per prefs and scope pair.
            SwipeUpHintResetAction(prefs, saState, scope, launchCountState, hubOpenState, reminderState, 0)
        },
    )

    DebugRowDivider()

    // Make the next swipe-up reminder due; it plays when Home is back
    DebugButton(
        icon = Icons.Default.RestartAlt,
        label = "Make a swipe-up reminder due",
        subtitle = "${prefs.readInt(SettingKey.HomeSwipeUpReminderCount)}/5 reminders played — hint marked over 3 launches ago; the bump plays when Home is back",
        onClick = remember(prefs, scope) {
            // Unlike saState, the reminder count in this subtitle is read from prefs again on
            // every recomposition.
            SwipeUpHintResetAction(prefs, saState, scope, launchCountState, hubOpenState, reminderState, 1)
        },
    )
}
