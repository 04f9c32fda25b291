package app.notification

import app.astro.GalbeTec

/**
 * Represents the persisted state of an active GOTO session:
 * the target object and the time the session started.
 */
data class PersistedGotoState(
    val targetObject: GalbeTec,
    val startTimestamp: Long
)
