package search

/**
 * Data class holding a search result item and its start and end positions.
 */
data class SearchItemData(
    val uid: Long, val text: String, val start: Int, val end: Int,
)
