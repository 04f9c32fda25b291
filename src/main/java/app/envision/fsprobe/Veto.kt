/*
 * Immutable value holding only a reason string, with data-class equality.
 */
package app.envision.fsprobe

public data class Veto(val reason: String)
