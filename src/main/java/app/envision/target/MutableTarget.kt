package app.envision.target

/** What the binoculars are sent to point at: a sky position (x right ascension, y declination) or a landscape direction (x azimuth, y altitude), in degrees. */
class MutableTarget(val kind: TargetKind, val x: Float, val y: Float)

enum class TargetKind { CELESTE, LANDSCAPE }
