/*
 * A BearingResult for a failure, carrying its reason as text.
 */
package app.result2

data class Failed(val reason: String) : BearingResult
