package app.quarator

/** Where StarColorLoader takes a star's colour from: the catalog's own colour, or its spectral class. */
enum class StarColorMode(val label: String) {
    DATABASE("database"),
    SPECTRAL("spectral")
}
