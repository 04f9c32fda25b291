/*
 * Applies a value picked outside the text field to three shared Compose states, and the
 * constructor's kind chooses how each state is used. In the coordinate screen, kinds 0 and 1 get
 * the text, number and error states, so a picked coordinate also clears any error.
 */
package app.ui.location

import androidx.compose.runtime.MutableState

// Kinds 0 and 1 take a picked coordinate, kind 2 applies a scale factor
// clamped to [minimum, 8], any other kind stores a text value.
@Suppress("UNCHECKED_CAST")
class CoordinateChangeHandler(
    textState: MutableState<*>,
    numberState: MutableState<*>,
    resetState: MutableState<*>,
    val handlerKind: Int
) : (Any?) -> Unit {
    /**
     * These casts are unchecked, so a state of the wrong type only throws later, when a branch
     * casts the value it holds.
     */
    val textState = textState as MutableState<Any?>
    val numberState = numberState as MutableState<Any?>
    val resetState = resetState as MutableState<Any?>

    override fun invoke(value: Any?) {
        when (this.handlerKind) {
            0 -> {
                val number = value as Double
                // Example: 48.8566 is shown as "48.856600".
                this.textState.value = String.format("%.6f", number)
                this.numberState.value = number
                this.resetState.value = null
            }
            1 -> {
                val number = value as Double
                this.textState.value = String.format("%.6f", number)
                this.numberState.value = number
                this.resetState.value = null
            }
            2 -> {
                val factor = value as Float
                this.textState.value = false
                val scaled = (this.numberState.value as Number).toFloat() * factor
                // Example: number 4 and factor 3 give 12, which is cut to 8 and then raised to the
                // minimum if the minimum is larger.
                this.numberState.value = maxOf((this.resetState.value as Number).toFloat(), minOf(scaled, 8.0f))
            }
            else -> {
                val input = value as String
                this.textState.value = input
                this.numberState.value = null
                if (this.resetState.value as Boolean) {
                    this.resetState.value = false
                }
            }
        }
    }
}
