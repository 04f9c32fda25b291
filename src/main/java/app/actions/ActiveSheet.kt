package app.actions

/** The sheets that open over the home screen. */
enum class ActiveSheet {
    Science,
    AddDevice,
    DeviceSelection,
    DeviceSettings,
    EnvisionControl,
    FirmwareUpdate,
    EnvisionFirmwareUpdate,
}
