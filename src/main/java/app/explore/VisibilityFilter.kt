package app.explore

/**
 * How many objects the catalog shows: only the very visible ones, or also fainter ones. [value]
 * is the magnitude limit that selects the filter (WITSParameters.vMagMax).
 */
enum class VisibilityFilter(val value: Int) {
    VeryVisible(5),
    Visible(10),
    LessVisible(20),
}
