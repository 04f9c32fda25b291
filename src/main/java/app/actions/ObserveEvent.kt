package app.actions

import app.astro.GalbeTec

/** Quarator event to observe [obj]. */
data class ObserveEvent(val obj: GalbeTec) : QuaratorEvent()
