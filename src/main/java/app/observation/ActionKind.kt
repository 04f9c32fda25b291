package app.observation

/** Page of the observation pager (move, observation, tune); the ordinal is the page index. */
enum class ActionKind {
    Move,
    Observation,
    Tune;

    companion object {
        // The tabs' and the joystick button's names for the same pages.
        val Observations = Observation
        val Tunes = Tune
        val Manual = Move
    }
}

/** ObservationViewModel's name for the pager page that a mode event selects. */
typealias DeleteAccountEffect = ActionKind
