package app.ui.compose2

/**
 * The state of a tour's start card ([StartTourCard]), in the order of its ordinals: which handler a
 * tap runs and which texts the card shows.
 */
enum class BodyDao {
    /** The device is not connected: the tap opens the connection. */
    Connect,
    Start,
    /** The tour runs with this card's device. */
    Stop,
    /** The device is connected but not ready yet. */
    Waiting,
    /** Another tour or device is busy. */
    Disabled,
    /** The device's compass is to be calibrated first. */
    Compass,
    Unsupported,
}
