package app.tour2

/** Where a guided tour stands, from no tour to its end. */
enum class TourPhase {
    /** No tour. */
    Idle,
    /** The tour was started: the intro and the banner audio play. */
    Starting,
    /** The intro is over; the tour waits for the Start button or the binoculars' NEXT. */
    AwaitingStart,
    /** The tour goes from stop to stop. */
    Running,
    /** The tour is held by the user. */
    Paused,
    /** The end was asked for and waits for a confirmation. */
    Ending,
    /** The last stop was reached and the tour closes. */
    Finishing,
}

/** The callers name the tour phase by this name too. */
typealias ConnectionState = TourPhase
