/*
 * An internal UniEvent carrying only a string key; equal keys make equal events.
 */
package app.events2

import app.maps.util.ActivityBusyChecker

internal data class WarningReceived(val key: String) : UniEvent()
