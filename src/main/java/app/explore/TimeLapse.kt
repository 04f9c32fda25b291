package app.explore

/** One window, in epoch seconds, during which an object is observable. */
data class TimeLapse(val start: Long, val end: Long)
