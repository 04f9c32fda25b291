package app.viewmodel

/** The altitude window of the sky-window filter, in degrees (default 20 to 85). */
data class FilterRange(val min: Float, val max: Float)

/** The azimuth window of the sky-window filter, in degrees (default 0 to 360). */
data class AzRange(val min: Float, val max: Float)

/** Whether the sky-window filters differ from their defaults, and from the stored values. */
data class FilterFlags(val differsFromDefaults: Boolean, val differsFromStored: Boolean)
