package app.home

/** Which of the two home swipe-up hints SwipeUpHintController.resolveHint picks. */
enum class HintKind {
    /** The swipe-up hint, while the home hub has been opened fewer than 3 times. */
    Hub,

    /** The reminder, every third launch after the hint ended. */
    Reminder,
}
