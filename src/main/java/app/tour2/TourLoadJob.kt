/*
 * Loads an article for tourId by delegating to the owner's fetchArticle.
 */
package app.tour2

internal class TourLoadJob(
    private val owner: TourLoader,
    private val tourId: String
) {
    suspend fun load(): Any? {
        return owner.fetchArticle(tourId)
    }
}
