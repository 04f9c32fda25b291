package app.tour2

/** What the tour panel shows: nothing, the start button, or the player. */
enum class TourPlayerState {
    Hidden,
    Button,
    Player,
}
