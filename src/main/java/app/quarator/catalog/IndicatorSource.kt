package app.quarator.catalog

/** The device whose pointing the sky map's device indicator shows (DeviceIndicatorController.onSample). */
enum class IndicatorSource {
    BINOCULARS,
    TELESCOPE,
}

/** The name DeviceIndicatorController and SampleApplier give the device kind. */
typealias CalculateTerrainContinuation = IndicatorSource
