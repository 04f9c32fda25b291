/*
 * A ButtonReason that holds free text and prints as Unknown(reason=...).
 */
package app.envision.session

data class UnknownReason(val reason: String) : ButtonReason {
    override fun toString(): String = "Unknown(reason=$reason)"
}
