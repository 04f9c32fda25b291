package app.onboarding

/** The older onboarding's location sheet step: the manual coordinates view (0) or the prompt to use GPS (1). */
enum class LocationSheetStep {
    GpsManual,
    PleaseUseGPS,
}
