/*
 * Holds the hub's device filter: a user pick and an automatic switch, both kept in user
 * preferences, plus a value derived from the connected devices. effectiveFilter combines the
 * three, taking the live device value when automatic is on and that value is known, and the user's
 * pick otherwise.
 */
package app.article.loader

import android.content.Context
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.filelog.logInfo
import app.devices.DevicesStateStore
import app.storage3.SettingKey
import app.storage3.UserPreferencesStore
import app.serial.SummaryState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class DeviceFilterState(
    private val filterSource: UserPreferencesStore,
    devicesState: DevicesStateStore,
) {

    private val scope = CoroutineScope(SupervisorJob())

    /**
     * A stored id that matches no SummaryState id starts the filter as All.
     */
    private val selectedFilter = MutableStateFlow(filterSource.readString(SettingKey.HubDeviceFilter)
        .let { deviceId -> SummaryState.values().firstOrNull { it.id == deviceId } ?: SummaryState.All })

    private val automaticFilter = MutableStateFlow(filterSource.readBoolean(SettingKey.HubDeviceFilterAutomatic))

    val selectedFilterFlow = selectedFilter.asStateFlow()

    val automaticFilterFlow = automaticFilter.asStateFlow()

    private val liveDeviceId = devicesState.connectedDevicesState.map { SummaryState.fromConnectedDevices(it) }
        .stateIn(scope, SharingStarted.Eagerly,
            SummaryState.fromConnectedDevices(devicesState.connectedDevicesState.value))

    /**
     * For example, with automatic on and no device value, live is null and the user's pick
     * applies. Once connected devices give a value, that value wins until automatic is turned off.
     */
    val effectiveFilter = combine(selectedFilter, automaticFilter, liveDeviceId) { selected, automatic, live ->
        if (automatic && live != null) live else selected
    }
        .stateIn(scope, SharingStarted.Eagerly, liveDeviceId.value?.takeIf { automaticFilter.value } ?: selectedFilter.value)


    /** A pick from the hub's device filter menu: it turns the automatic filter off and is kept. */
    fun selectFilter(@Suppress("UNUSED_PARAMETER") context: Context, filter: SummaryState) {
        // Any pick turns automatic off, even one equal to the current filter, which then returns
        // without writing.
        setAutomaticFilter(false)
        if (filter == selectedFilter.value) return
        selectedFilter.value = filter
        filterSource.putString2(SettingKey.HubDeviceFilter, filter.id)
        AppLogger.instance.logInfo("[Hub] Device filter → ${filter.id}", LogCategory.AppPresentation)
    }

    fun setAutomaticFilter(automatic: Boolean) {
        // Setting the current value again writes nothing and logs nothing.
        if (automatic == automaticFilter.value) return
        automaticFilter.value = automatic
        filterSource.writeBoolean(SettingKey.HubDeviceFilterAutomatic, automatic)
        AppLogger.instance.logInfo("[Hub] Automatic device filter ${if (automatic) "on" else "off"}", LogCategory.AppPresentation)
    }
}
