/*
 * Holds one image's URL with an optional id and caption.
 */
package galbetec.ui.components

data class WikipediaImageData(
    val id: String?,
    val imageUrl: String,
    val caption: String?
)
