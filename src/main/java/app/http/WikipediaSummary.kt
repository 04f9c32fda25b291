package app.http

/** The Wikipedia REST `summary` of an article: short description, extract and the page's URL. */
data class WikipediaSummary(
    val description: String?,
    val extract: String?,
    val pageUrl: String?,
)
