package app.tour

/** How a tour came to start after its launch check: what the user chose, or that nothing needed choosing. */
enum class ChoiceOutcome {
    /** Every stop was observable; the tour started without the launch check sheet. */
    AllObservable,
    /** Started with the stops that the check let through (only the observable ones, or all on a sky tour). */
    StartedWithout,
    /** The sky area was turned off; the tour started with the stops above the horizon. */
    SkyWindowOff,
    /** Objects below the horizon were included; the tour started with every stop. */
    BelowHorizonIncluded,
}
