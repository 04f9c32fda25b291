package app.http

/**
 * One gallery image of a Wikipedia article (its `media-list`): the file title, the URL of the
 * image and its caption. The gallery views read the same values as id, url and description.
 */
data class MediaItem(
    val title: String,
    val thumbUrl: String,
    val caption: String?,
) {
    val id: String get() = title
    val url: String get() = thumbUrl
    val description: String? get() = caption
}

typealias MediaItem2 = MediaItem
