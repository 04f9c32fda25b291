package app.quarator

/**
 * Spectral class that StarColorLoader (SPECTRAL mode) gives a star from its catalog colour, with
 * the usual colour of the class ([colorHex]) and its letter ([label]).
 */
enum class BearingResult(val label: String, val colorHex: String) {
    O("O", "#9BB0FF"),
    B("B", "#AABFFF"),
    A("A", "#CAD7FF"),
    F("F", "#F8F7FF"),
    G("G", "#FFF4EA"),
    K("K", "#FFD2A1"),
    M("M", "#FFCC6F")
}
