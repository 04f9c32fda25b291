package app.ui3

/** The two selectors of a range picker: the start (Min) and the end (Max) of the range. */
enum class RangeAnchor { Min, Max }
