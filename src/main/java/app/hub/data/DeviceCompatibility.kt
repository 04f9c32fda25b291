package app.hub.data

/** The devices that a hub article is written for; [rawValue] is its deviceType in the article documents. */
enum class DeviceCompatibility(val rawValue: String) {
    Telescope("telescope"),
    Binocular("binocular"),
    TelescopeAndBinocular("telescope_and_binocular"),
    Unknown("unknown"),
}
