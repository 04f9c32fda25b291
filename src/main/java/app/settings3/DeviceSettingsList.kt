/*
 * Fills a lazy list with the device settings screen by acting as a function on LazyListScope, so
 * an instance can be passed directly as lazy list content. The constructor captures every flag,
 * state holder and callback up front. Invoke only reads them to choose which keyed items to emit
 * and hands each value on to the section composables. Which sections appear is fixed by
 * isEnvisionMode and isReadOnly when invoke runs.
 */
package app.settings3

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import device.UniDevice

class DeviceSettingsList(
    val isEnvisionMode: Boolean,
    val isReadOnly: Boolean,
    val listState: LazyListState,
    val settingsState: UniDevice?,
    val isConnected: Boolean,
    val isBusy: Boolean,
    val statusState: MutableState<*>,
    val errorState: MutableState<*>,
    val sectionsState: MutableState<*>,
    val systemState: MutableState<*>,
    val onEnvisionSection: () -> Unit,
    val showAdvanced: Boolean,
    val parameterState: MutableState<*>,
    val optionsState: MutableState<*>,
    val unitState: MutableState<*>,
    val selectionState: MutableState<*>,
    val optionsContent: (Any?) -> Unit,
    val parameterContent: (Any?) -> Unit,
    val systemContent: (Any?) -> Unit,
    val onDangerAction: () -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Emits items in a fixed order. In Envision mode that is header, status, Envision sections and
     * spacer, four items. Otherwise it is header, status, parameters, options, system, danger zone
     * and spacer, which is seven items, or six when read-only.
     */
    override fun invoke(scope: LazyListScope) {
        // Keys must stay unique within the list, because lazy lists reject duplicate keys. Stable
        // strings let each item's state follow its section when a mode switch adds or drops items.
        scope.item(key = "header") {
            DeviceSettingsHeader(
                listState = listState,
                settings = settingsState
            )
        }

        scope.item(key = "status") {
            DeviceStatusCard(
                settings = settingsState,
                isConnected = isConnected,
                isBusy = isBusy,
                statusState = statusState,
                sectionsState = sectionsState,
                systemState = systemState,
                errorState = errorState,
                isReadOnly = isReadOnly,
                isEnvisionMode = isEnvisionMode
            )
        }

        if (isEnvisionMode) {
            scope.item(key = "envisionSections") {
                EnvisionSettingsSections(
                    settings = settingsState,
                    sections = sectionsState,
                    onOpenSection = onEnvisionSection
                )
            }
        } else {
            scope.item(key = "parameters") {
                UniSettingsParameters(
                    showAdvanced = showAdvanced,
                    device = settingsState,
                    parameterState = parameterState,
                    optionsState = optionsState,
                    unitState = unitState,
                    selectionState = selectionState
                )
            }

            scope.item(key = "options") {
                DeviceOptionsItem(
                    settings = settingsState,
                    showAdvanced = showAdvanced,
                    optionsContent = optionsContent,
                    parameterContent = parameterContent,
                    systemContent = systemContent
                )
            }

            scope.item(key = "system") {
                DeviceSystemSection(
                    settings = settingsState,
                    showAdvanced = showAdvanced,
                    systemState = systemState
                )
            }

            // Read-only screens get no danger item at all, rather than a disabled one.
            if (!isReadOnly) {
                scope.item(key = "danger") {
                    DeviceDangerZone(onDangerAction = onDangerAction)
                }
            }
        }

        // This item has no key, so it gets a position-based default. It is appended last in every
        // branch.
        scope.item {
            Spacer(modifier = Modifier.height(SettingsDimens.memoryBottomPadding))
        }
    }
}
