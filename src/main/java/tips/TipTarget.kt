package tips

/** The devices that a connection tip is about: the telescopes, the binoculars, or both. */
enum class TipTarget { Telescope, Envision, Both }
