package app.navigation

/** The unit of the target angles handed to SkyNavigator.animateCamera and navigateToCoordinates. */
enum class AngleUnit {
    DEGREES,
    RADIANS,
}
