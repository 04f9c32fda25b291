/*
 * Pairs a tour collection type with the id of an opened article.
 */
package app.assistance

import app.serial.TourType

data class OpenedTour (
    val collection: TourType,
    val articleId: String,
)
