package app.hub.components

/** How a hub card is sized ([UniHubTourCard]): fixed in a carousel row, full width in a grid. */
enum class TourCardStyle {
    Carousel,
    Grid,
}
