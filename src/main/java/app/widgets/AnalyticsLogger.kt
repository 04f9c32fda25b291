package app.widgets

/** The listener of a CompassView's azimuth range; ZoomCallbackWrapper carries its callback. */
interface AnalyticsLogger
