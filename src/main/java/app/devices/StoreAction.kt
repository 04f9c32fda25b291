/*
 * Zero-argument function object whose kind chooses the work: kind 0 and unknown kinds set the
 * store's connection step to EstablishingLink and yield Unit, kind 1 builds a TelescopeConnection
 * on the app context, and kinds 2 to 5 resolve DeviceLogic, WifiScanner, DeviceIndicatorController
 * or UserContextStore from Koin.
 */
package app.devices

import app.AppInfo
import app.connection.DeviceInfoState
import app.device.DeviceLogic
import app.location3.UserContextStore
import app.quarator.catalog.DeviceIndicatorController
import app.telescope.TelescopeConnection
import app.telescope.WifiScanner

internal class StoreAction(val store: DevicesStateStore, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> { store.connectionStep.value = DeviceInfoState.EstablishingLink }
            1 -> TelescopeConnection(store.appContext)
            2 -> AppInfo.getKoin().get<DeviceLogic>()
            3 -> AppInfo.getKoin().get<WifiScanner>()
            4 -> AppInfo.getKoin().get<DeviceIndicatorController>()
            5 -> AppInfo.getKoin().get<UserContextStore>()
            else -> { store.connectionStep.value = DeviceInfoState.EstablishingLink }
        }
    }
}
