/*
 * An internal UniEvent carrying only a title; equal titles make equal events.
 */
package app.events2

import app.maps.util.ActivityBusyChecker

internal data class ScienceAcquisitionStarted(val title: String) : UniEvent()
