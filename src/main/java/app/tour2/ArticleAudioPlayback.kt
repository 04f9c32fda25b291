/*
 * Holds an article's audio track, language, tour-narration and pause flags, and an optional
 * timeline.
 */
package app.tour2

// Playback state of an article's audio track.
internal data class ArticleAudioPlayback(
    val trackId: String,
    val language: String,
    val isTourNarration: Boolean,
    val isPaused: Boolean,
    val timeline: ArticleTimeline?
) {
    /**
     * The text form begins with UniArticleAudioPlayback, not the class name.
     */
    override fun toString(): String =
        "UniArticleAudioPlayback(trackId=" + trackId + ", language=" + language + ", isTourNarration=" +
            isTourNarration + ", isPaused=" + isPaused + ", timeline=" + timeline + ")"
}
