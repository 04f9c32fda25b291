package app.objectinfo

/**
 * What the rating sheet shows (RatingViewModel.ratingMode): the stars, then, after a rating of 5,
 * the invitation to share the review.
 */
enum class RatingAction {
    Rating,
    ShareOnAmazon;

    companion object {
        /** The name the sheet reads the share step under. */
        val ShareOnAmazonFeedback = ShareOnAmazon
    }
}
