package app.discovery

/**
 * The screens that [AnalyticsTracker.trackScreen] reports; each is logged as "screen_" and its name in
 * lower case.
 */
enum class AnalyticsScreen {
    HOME, ON_BOARDING, ON_BOARDING_GPS, ON_BOARDING_SCI_OBJ, ON_BOARDING_TOU, CATALOG, OBJECT_PAGE, SEARCH,
    OBSERVATION, OBSERVATION_MOVE, OBSERVATION_EDIT, CONNECT_BLUETOOTH, GALLERY, GALLERY_DETAIL, Gallery,
    AddDeviceSuccess, SCIENCE, SCIENCE_OCCULTATION, SCIENCE_TRANSIT, SCIENCE_TRANSIENT, SCIENCE_SATELLITE,
    SCIENCE_DEFENSE, SCIENCE_COMET, SETTINGS, SETTINGS_TOU, SETTINGS_PRIVACYPOLICY, SETTINGS_LICENCES,
    SETTINGS_LAB, SettingsStorage;

    val screenName: String get() = "screen_" + name.lowercase()
}
