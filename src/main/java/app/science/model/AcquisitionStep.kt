package app.science.model

import com.fentavel.valrevik.R

/**
 * The science modes. [key] is the mode's name in deep links (fentavel://science/<key>) and in the
 * persisted science session; it matches the missionType that ScienceMissionViewModel.loadFromBundle
 * reads.
 */
enum class AcquisitionStep(val key: String) {
    Occultation("occultation"),
    Transit("transit"),
    Comet("comet"),
    Satellite("satellite"),
    Transient("transient"),
    PlanetaryDefence("defense"),
    Favorite("favorite");

    /** The mode's name as the device's science job shows it (ScienceAcquisitionStarted). */
    fun labelResId(): Int = when (this) {
        Occultation -> R.string.title_asteroid_stellar_occultations
        Transit -> R.string.title_exoplanet_transits
        Comet -> R.string.filter_type_comets
        Satellite -> R.string.lbl_satellite
        Transient -> R.string.science_mode_transient
        PlanetaryDefence -> R.string.science_mode_planetary_defence
        Favorite -> R.string.catalog_menu_favorites
    }
}
