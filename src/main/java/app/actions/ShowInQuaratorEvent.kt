package app.actions

import app.catalog3.SkyObject

/** Quarator event to show [item]. */
data class ShowInQuaratorEvent(val item: SkyObject) : QuaratorEvent()
