/*
 * Each entry ties one setting to its stored key and to the value a read falls back to. The
 * defaults here are Int, Boolean, Double or String values, or null. Each storageKey is the entry's
 * name with a lower-case first letter. That key is what finds a value already saved on the phone,
 * so changing a key makes that setting read its default again for existing users.
 */
package app.storage3

/**
 * The user settings that UserPreferencesStore keeps: [storageKey] is the SharedPreferences key,
 * [defaultValue] what a read gives while the key is absent (null for the JSON-encoded values).
 */
enum class SettingKey(val storageKey: String, val defaultValue: Any?) {
    /**
     * Counters such as this one start at 0, so a first launch reads zero before anything has been
     * written.
     */
    AppLaunchCount("appLaunchCount", 0),
    /**
     * Flags like this one default to false, so they read as not done until something writes true.
     */
    DidPassOnboarding("didPassOnboarding", false),
    DidAcceptCGU("didAcceptCGU", false),
    ShowHelpButton("showHelpButton", true),
    BrowserPreference("browserPreference", null),
    NewFeatureBadgeStartLaunches("newFeatureBadgeStartLaunches", null),
    HomeHubOpenCount("homeHubOpenCount", 0),
    // Zero means unset (see SwipeUpHintController).
    HomeSwipeUpHintEndLaunch("homeSwipeUpHintEndLaunch", 0),
    HomeSwipeUpReminderCount("homeSwipeUpReminderCount", 0),
    HubDeviceFilter("hubDeviceFilter", ""),
    HubDeviceFilterAutomatic("hubDeviceFilterAutomatic", true),
    CosmicCardEnabled("cosmicCardEnabled", true),
    TerrestrialDataEnabled("terrestrialDataEnabled", true),
    UserWantsDeviceIndicators("userWantsDeviceIndicators", true),
    SaveFiltersConfiguration("saveFiltersConfiguration", false),
    DradaBexSimpleFormat("dradaBexSimpleFormat", false),
    UseMetricSystem("useMetricSystem", true),
    HapticFeedbackEnabled("hapticFeedbackEnabled", true),
    QuaratorDayNightMode("quaratorDayNightMode", ""),
    // Latitude and longitude 0.0, 0.0 mean no manual location (UserPreferencesStore.hasManualLocation).
    ManualLocationLatitude("manualLocationLatitude", 0.0),
    ManualLocationLongitude("manualLocationLongitude", 0.0),
    ManualLocationAltitude("manualLocationAltitude", 0.0),
    ManualLocationTimezone("manualLocationTimezone", ""),
    ManualLocationName("manualLocationName", ""),
    PictureInPictureEnabled("pictureInPictureEnabled", true),
    PictureInPictureSize("pictureInPictureSize", ""),
    PictureInPictureShape("pictureInPictureShape", ""),
    ObservationJoystickVibrationEnabled("observationJoystickVibrationEnabled", true),
    ObservationMagnifyAutoEnabled("observationMagnifyAutoEnabled", false),
    ObservationAutoSaveEnabled("observationAutoSaveEnabled", true),
    ObservationOverlayType("observationOverlayType", ""),
    ObservationAzimuthAxisInverted("observationAzimuthAxisInverted", false),
    ObservationAltitudeAxisInverted("observationAltitudeAxisInverted", false),
    TourOfflineWifiOnly("tourOfflineWifiOnly", true),
    TourOfflineAutoDownload("tourOfflineAutoDownload", false),
    TourAutoEnhancedVision("tourAutoEnhancedVision", false),
    EnvisionOnboardingHidden("envisionOnboardingHidden", false),
    EnvisionCommandScopeAsked("envisionCommandScopeAsked", false),
    EnvisionConfigurationMode("envisionConfigurationMode", ""),
    EnvisionFollowMode("envisionFollowMode", ""),
    EnvisionAutoTransferAtConnection("envisionAutoTransferAtConnection", false),
    EnvisionAutoTransferWhenStopped("envisionAutoTransferWhenStopped", false),
    EnvisionStopDetectorWindowEnabled("envisionStopDetectorWindowEnabled", true),
    EnvisionStopDetectorSpeedEnabled("envisionStopDetectorSpeedEnabled", true),
    EnvisionStopDetectorMotionEnabled("envisionStopDetectorMotionEnabled", true),
    /**
     * The semicolon ends the entry list; Kotlin requires it because the enum body goes on to
     * declare a member below.
     */
    ;

    /** The SharedPreferences key, under the name DeviceIndicatorController reads. */
    val key: String get() = storageKey
}
