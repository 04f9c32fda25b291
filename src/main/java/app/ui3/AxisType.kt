package app.ui3

/** The sky window axis that the controls edit. */
enum class AxisType { Altitude, Azimut }
