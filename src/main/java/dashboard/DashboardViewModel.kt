package dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.devices.DevicesStateStore
import homestate.HomeState
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The home screen's state, taken from the main device of [devicesStateStore]; null without one. */
class DashboardViewModel(devicesStateStore: DevicesStateStore) : ViewModel() {
    val homeState: StateFlow<HomeState?> = devicesStateStore.mainDeviceFlow
        .map { device -> device?.let { HomeState(it) } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, devicesStateStore.mainDeviceFlow.value?.let { HomeState(it) })
}
