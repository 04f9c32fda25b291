package app.ui.compose2

import app.R

/** The kind of device a guided tour is taken with, with the texts and picture of its start card ([StartTourCard]). */
enum class ObserverDevice(
    /** The name that an article's `{{start-tour:<label>}}` tag gives the device. */
    val label: String,
    val imageRes: Int,
    /** The card's text while the device is not connected ([BodyDao.Connect]). */
    val firstLabel: Int,
    val defaultLabel: Int,
    val fourthLabel: Int,
    val fifthLabel: Int,
    val sixthLabel: Int,
) {
    Binocular(
        "binocular", R.drawable.tour_card_binocular, R.string.tour_card_connect_binocular, R.string.tour_card_binocular,
        R.string.tour_card_busy, R.string.tour_card_compass, R.string.tour_card_unsupported,
    ),
    Telescope(
        "telescope", R.drawable.tour_card_telescope, R.string.tour_card_connect_telescope, R.string.tour_card_telescope,
        R.string.tour_card_busy, R.string.tour_card_compass, R.string.tour_card_unsupported,
    ),
}

/** The start card and the tour player name the tour's device by this name. */
typealias ArticleTourData = ObserverDevice
