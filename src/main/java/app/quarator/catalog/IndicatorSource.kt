package app.quarator.catalog

/** The device whose pointing the sky map's device indicator shows (DeviceIndicatorController.onSample). */
enum class IndicatorSource {
    BINOCULARS,
    TELESCOPE,
}
