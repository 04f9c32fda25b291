package app.uni.models

/** What goes wrong with a tour's narration audio: it loads slowly, or it can't be played. */
enum class NarrationIssue {
    Slow,
    Unavailable,
}
