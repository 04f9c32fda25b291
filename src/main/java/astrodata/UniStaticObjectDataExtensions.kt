package astrodata

import app.astro.UniStaticObjectData
import app.geo.Angles

/** The name to show: the alternate (localized) name, else the catalogue name, as for moving bodies. */
fun UniStaticObjectData.displayName(): String = nameAlt ?: name ?: "Unknown"

/** Right ascension in degrees, from the catalogue's fixed-point value. */
fun UniStaticObjectData.raDegrees(): Double = Angles.scaleCoordinate(ra)

/** Declination in degrees, from the catalogue's fixed-point value. */
fun UniStaticObjectData.decDegrees(): Double = Angles.scaleCoordinate(dec)
