package app.astro2

import app.astro.ObjectType

/** The kind of a citizen-science event that a mission observes. */
enum class EventType {
    COMET,
    EXOPLANET,
    PLANETARY_DEFENSE,
    OCCULTATION,
    SUPERNOVA,
    ASTEROID,
    ;

    /** The kind of sky object an event is drawn as (its circle on the sky map, EvUtils.handleObjectSelection). */
    fun style(): ObjectType = when (this) {
        COMET -> ObjectType.COMET
        EXOPLANET -> ObjectType.NAMED_STAR
        PLANETARY_DEFENSE -> ObjectType.NEA
        OCCULTATION, ASTEROID -> ObjectType.ASTEROID
        SUPERNOVA -> ObjectType.SUPERNOVA
    }
}
