package app.compose

/** The window's width class, as MainActivityContent reads it from the window size class. */
enum class WidthClass {
    Compact,
    Medium,
    Expanded,
}
