package app.astro2

/** The kind of a citizen-science event that a mission observes. */
enum class EventType {
    COMET,
    EXOPLANET,
    PLANETARY_DEFENSE,
    OCCULTATION,
    SUPERNOVA,
    ASTEROID,
}
