package app.devices

import app.device.DeviceLogic

// The auto-connect guard of DevicesStateStore. It sits beside the store so that the store builds
// while DeviceLogic waits for the firmware update controller.

/** The one DeviceLogic of the app (a Koin singleton), which the scan and Bluetooth updates feed. */
internal val DevicesStateStore.autoConnectGuard: Lazy<DeviceLogic>
    get() = lazy { koin.get<DeviceLogic>() }
