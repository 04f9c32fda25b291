/*
 * Runs a caller-supplied shutdown step, then drops the named device from the connected, connecting
 * and status lists, starts an account check for its catalog target, and picks a new main device if
 * the removed one was main. An Exception from the shutdown step is only logged as a warning, so
 * removal still goes ahead.
 */
package app.devices

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.quarator.catalog.CatalogTarget
import device.DeviceType
import kotlinx.coroutines.launch

    /**
     * Removes a device from state after requesting shutdown/disconnect.
     * @param deviceName Name of the device to remove
     * @param shutdownAction Shutdown/disconnect action to run first
     */
    suspend fun DevicesStateStore.removeDeviceAfterShutdown(
        deviceName: String,
        shutdownAction: suspend () -> Unit
    ) {
        try {
            shutdownAction()
        } catch (e: Exception) {
            MapHelpers.logWarning("[DevicesStateStore] Shutdown action failed: ${e.message}", LogCategory.General)
        }
        MapHelpers.logInfo(AppLogger, "[DevicesStateStore] Removing device after shutdown: $deviceName", LogCategory.General)
        // The type is read before the lists are filtered below, because afterwards this device
        // could no longer be found.
        val deviceType = connectedDevices.value.firstOrNull { it.name == deviceName }?.type
        if (deviceType!=null) {
            // ENVISION devices map to BINOCULARS and every other type maps to TELESCOPE.
            val disconnectedKind = if (deviceType == DeviceType.ENVISION) app.quarator.catalog.CatalogTarget.BINOCULARS else app.quarator.catalog.CatalogTarget.TELESCOPE
            // Launched on the store's scope, so removal does not wait for the account check.
            scope.launch { checkAccountOK(disconnectedKind) }
        }


        connectedDevices.value = connectedDevices.value.filter { it.name != deviceName }
        connectingDevices.value = connectingDevices.value.filter { it.name != deviceName }
        val statusToRemove = devicesWithStatus.value.filter { it.name != deviceName }
        devicesWithStatus.value = statusToRemove

        // Update mainDevice if necessary
        if (mainDevice.value?.name == deviceName) {
            // Falls back to the first remaining connected device, or to null with a null id when
            // none remain.
            val newMainDevice = connectedDevices.value.firstOrNull()
            mainDevice.value = newMainDevice
            mainDeviceId.value = newMainDevice?.id
        }
        logDeviceCounts()
    }
