package app.ui3

/** The two selectors of the azimuth ring: the start (Min) and the end (Max) of the range. */
enum class Extreme { Min, Max }
