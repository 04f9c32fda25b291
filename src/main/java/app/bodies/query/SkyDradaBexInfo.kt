package app.bodies.query

import app.util.Angle

// Holds alt-az information for a sky object
data class SkyDradaBexInfo(
    val alt: Angle,
    val az: Angle
)
