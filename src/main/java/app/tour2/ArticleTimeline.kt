package app.tour2

/** Position and length of the playing article audio, in milliseconds. */
data class ArticleTimeline(val positionMs: Long, val durationMs: Long)
