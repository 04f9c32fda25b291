package app.science.model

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
    Favorite("favorite"),
}
