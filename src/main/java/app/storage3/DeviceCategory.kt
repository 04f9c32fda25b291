package app.storage3

/** The device kinds whose history DevicesPersistanceStore.getDevices lists. */
enum class DeviceCategory {
    TELESCOPE,
    BINOCULAR,
    TELESCOPE2,
}
