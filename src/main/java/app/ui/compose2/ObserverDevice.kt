package app.ui.compose2

/** The kind of device a guided tour is taken with. */
enum class ObserverDevice(
    /** The name that an article's `{{start-tour:<label>}}` tag gives the device. */
    val label: String,
) {
    Binocular("binocular"),
    Telescope("telescope"),
}
