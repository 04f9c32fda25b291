package app.discovery

/**
 * The telescope model, from the model code of its device info (DeviceInfoApplier): evs, e1a, e1b,
 * e1c, e2a and e2b; UNKNOW for any other code, NOT_CHECKED before the info arrives.
 */
enum class TelescopeModel(val displayName: String) {
    NOT_CHECKED(""), UNKNOW(""), VALREVIK("valreVik"), EQUINOX("Equinox"), VALREVIK2("valreVik 2"), EQUINOX2("Equinox 2"),
    ODYSSEY_PRO("Odyssey Pro"), ODYSSEY("Odyssey"),
}
