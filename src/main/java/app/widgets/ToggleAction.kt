/*
 * Invoking it calls action with the negation of the stored value.
 */
package app.widgets

class ToggleAction(private val action: (Boolean) -> Unit, private val value: Boolean) : () -> Unit { override fun invoke() { action(!value) } }
