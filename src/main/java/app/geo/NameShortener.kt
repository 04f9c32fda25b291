package app.geo

/** Short labels for names of points of interest shown on the sky and the map. */
object NameShortener {
    private const val MAX_LENGTH = 24

    /** The name itself when short enough, else cut at the last space before the limit, with "…". */
    fun shorten(name: String): String {
        if (name.length <= MAX_LENGTH) return name
        val cut = name.lastIndexOf(' ', MAX_LENGTH).takeIf { it > 0 } ?: MAX_LENGTH
        return name.substring(0, cut).trimEnd() + "…"
    }
}
