package app.science.mission

/** The kinds of citizen-science mission. */
enum class MissionCategory {
    Occultation,
    Transit,
    Comet,
    PlanetaryDefence,
    Satellite,
    Transient,
}
