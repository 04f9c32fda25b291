/*
 * Holds a date key, a numeric date and an untyped list of pictures.
 */
package app.database

data class GallerySection(val dateKey: String, val date: Long, val pictures: List<*>)
