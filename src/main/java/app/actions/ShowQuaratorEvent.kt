package app.actions

import app.catalog3.SkyObject

/** Request to open the quarator on [item]. */
data class ShowQuarator(val item: SkyObject)
