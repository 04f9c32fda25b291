/*
 * Draws one of five preference switch rows, picked by caseIndex, and wires its change callback to
 * the preference store. Every row reads its checked flag from the shared checkedState. Every row
 * gets its callback from settingToggleFunction, given the store, that same state and a toggle
 * index. Because the class is itself a composable ColumnScope content function, an instance can be
 * passed wherever such a content lambda is expected.
 */
package app.assistance

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.settings.components.PreferenceSwitchRow
import app.storage3.UserPreferencesStore

// Renders one preference switch of the application preferences screen, chosen by caseIndex.
class PreferenceSectionContent(
    private val settingsController: UserPreferencesStore,
    private val checkedState: MutableState<Boolean>,
    private val caseIndex: Int,
) : @Composable (ColumnScope.() -> Unit) {

    /**
     * The ColumnScope receiver arrives as scope and is never read; the row is placed by whichever
     * column invokes this.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Row position and the toggle index passed to settingToggleFunction differ: positions 0,
        // 1, 2, 3 and any other value pass 0, 3, 1, 4 and 2.
        when (caseIndex) {
            0 -> {
                PreferenceSwitchRow(
                    title = stringResource(R.string.setting_dynamic_color),
                    description = stringResource(R.string.setting_dynamic_color_desc),
                    checked = checkedState.value,
                    onCheckedChange = remember(settingsController) {
                        // The callback is remembered per composition slot and rebuilt only when
                        // settingsController changes, not when checkedState or caseIndex change.
                        settingToggleFunction(
                            controller = settingsController,
                            stateHolder = checkedState,
                            caseIndex = 0,
                        )
                    },
                )
            }
            1 -> {
                PreferenceSwitchRow(
                    title = stringResource(R.string.setting_display_benefactor),
                    description = stringResource(R.string.setting_display_benefactor_desc),
                    checked = checkedState.value,
                    onCheckedChange = remember(settingsController) {
                        // Row 1 passes toggle index 3, so moving a row to another position does
                        // not move its index with it.
                        settingToggleFunction(
                            controller = settingsController,
                            stateHolder = checkedState,
                            caseIndex = 3,
                        )
                    },
                )
            }
            2 -> {
                PreferenceSwitchRow(
                    title = stringResource(R.string.setting_display_financier),
                    description = stringResource(R.string.setting_display_financier_desc),
                    checked = checkedState.value,
                    onCheckedChange = remember(settingsController) {
                        settingToggleFunction(
                            controller = settingsController,
                            stateHolder = checkedState,
                            caseIndex = 1,
                        )
                    },
                )
            }
            3 -> {
                PreferenceSwitchRow(
                    title = stringResource(R.string.setting_prefer_meta_backups),
                    description = stringResource(R.string.setting_prefer_meta_backups_desc),
                    checked = checkedState.value,
                    onCheckedChange = remember(settingsController) {
                        settingToggleFunction(
                            controller = settingsController,
                            stateHolder = checkedState,
                            caseIndex = 4,
                        )
                    },
                )
            }
            else -> {
                // Reached for caseIndex 4 and also for any negative or larger value, so an
                // out-of-range index still shows this calendar row.
                PreferenceSwitchRow(
                    title = stringResource(R.string.setting_calendar_service),
                    description = stringResource(R.string.setting_calendar_service_desc),
                    checked = checkedState.value,
                    onCheckedChange = remember(settingsController) {
                        settingToggleFunction(
                            controller = settingsController,
                            stateHolder = checkedState,
                            caseIndex = 2,
                        )
                    },
                )
            }
        }
    }
}
