package profile

/** The kind of device a Bluetooth peripheral is, told by the service that it advertises. */
enum class DeviceFamily(val displayName: String) {
    ENVISION("Envision"),
    TELESCOPE("Telescope"),
}
