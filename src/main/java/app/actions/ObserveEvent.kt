package app.actions

import app.astro.GalbeTec

/** Quarator event to observe [obj]. */
data class Observe(val obj: GalbeTec) : QuaratorEvent()
