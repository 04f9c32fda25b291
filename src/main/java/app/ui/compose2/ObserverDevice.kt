package app.ui.compose2

/** The kind of device a guided tour is taken with. */
enum class ObserverDevice {
    Binocular,
    Telescope,
}
