/*
 * Holds a device's user settings as one immutable value: display, home location, time zone, units,
 * sky-display options, device name and auto-off. Most settings are unsigned bytes, while the home
 * coordinates and altitude are floats.
 */
package device.protocol

/**
 * Equality and copy cover all 25 properties, so one setting is changed through copy(...).
 * tzOffsetMinutes is a signed Short, so zones behind UTC are negative, for example -300 for five
 * hours behind.
 */
data class UserConfig(
    val brightness: UByte,
    val autoBrightness: UByte,
    val screenTimeout: UByte,
    val orientation: UByte,
    val homeLatitude: Float,
    val homeLongitude: Float,
    val homeAltitude: Float,
    val tzOffsetMinutes: Short,
    val language: UByte,
    val dateFormat: UByte,
    val coordFormat: UByte,
    val tempUnit: UByte,
    val constellationLines: UByte,
    val constellationNames: UByte,
    val deepSky: UByte,
    val planets: UByte,
    val magnitudeLimit: UByte,
    val deviceName: String,
    val ledColor: UByte,
    val distanceUnit: UByte,
    val starsShown: UByte,
    val constellationStyle: UByte,
    val pointerStyle: UByte,
    val nightCatalog: UByte,
    val autoOffMinutes: UByte,
) {
    /**
     * Replaces the generated toString with a PF-prefixed name, listing all 25 fields in
     * declaration order.
     */
    override fun toString(): String = "PFUserConfig(brightness=$brightness, " +
        "autoBrightness=$autoBrightness, screenTimeout=$screenTimeout, " +
        "orientation=$orientation, homeLatitude=$homeLatitude, " +
        "homeLongitude=$homeLongitude, homeAltitude=$homeAltitude, " +
        "tzOffsetMinutes=$tzOffsetMinutes, language=$language, " +
        "dateFormat=$dateFormat, coordFormat=$coordFormat, " +
        "tempUnit=$tempUnit, constellationLines=$constellationLines, " +
        "constellationNames=$constellationNames, deepSky=$deepSky, " +
        "planets=$planets, magnitudeLimit=$magnitudeLimit, " +
        "deviceName=$deviceName, ledColor=$ledColor, " +
        "distanceUnit=$distanceUnit, starsShown=$starsShown, " +
        "constellationStyle=$constellationStyle, pointerStyle=$pointerStyle, " +
        "nightCatalog=$nightCatalog, autoOffMinutes=$autoOffMinutes)"
}
