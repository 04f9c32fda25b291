package app.compose

/** The window's height class, as MainActivityContent reads it from the window size class. */
enum class HeightClass {
    Compact,
    Medium,
    Expanded,
}
