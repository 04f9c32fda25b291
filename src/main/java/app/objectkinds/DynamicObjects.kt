package app.objectkinds

import app.catalog3.Celestial
import app.catalog3.SkyObject

/** Whether [item] moves against the stars (a planet, the Moon, a comet): a catalog object whose position depends on the time. */
fun isDynamicObject(item: SkyObject): Boolean = ((item as? Celestial)?.obj?.timeDependency ?: 0) > 0
