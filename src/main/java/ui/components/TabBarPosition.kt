package ui.components

/**
 * Where the top bar puts its title: centered on the bar, or at the start after the leading slot.
 * Callers name the constants both in capitals and in camel case.
 */
enum class TabBarPosition {
    CENTER,
    START;

    companion object {
        @JvmField val Center = CENTER
        @JvmField val Start = START
    }
}

/** The name that the title layout uses for TabBarPosition. */
typealias Alignment2 = TabBarPosition
