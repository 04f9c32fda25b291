package onboarding

/** What a carousel page of the onboarding shows: a raw video, or a picture. */
sealed interface CarouselMedia

/** The raw video resource called [name], played in a loop when [loop]. */
data class RawCarouselVideo(val name: String, val loop: Boolean) : CarouselMedia

/** The picture [drawable]. */
data class DrawableCarouselImage(val drawable: Int) : CarouselMedia
