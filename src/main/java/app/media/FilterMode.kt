package app.media

/** The overlay drawn over a saved picture: none, the round mask, or both versions. */
enum class FilterMode {
    None,
    Round,
    NoneAndRound,
}
