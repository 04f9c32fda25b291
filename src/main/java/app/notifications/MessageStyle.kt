package app.notifications

/**
 * How long a stacked notification stays before it hides by itself; an item without one stays
 * until dismissed.
 */
sealed class StepContent

object ShortMessageStyle : StepContent() {
    override fun toString(): String = "Short"
}

object MessageStyle : StepContent() {
    override fun toString(): String = "Message"
}
