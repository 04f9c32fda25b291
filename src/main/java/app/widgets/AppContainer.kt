/*
 * Wraps a no-argument function as a callable whose invocation runs that function and shapes its
 * result according to mode.
 */
package app.widgets

import json.JsonElement
import json.JsonWrapper

// Wraps a function; the mode selects how its result is returned.
class AppContainer(
    val function: () -> Any?,
    val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Modes 0 and 1 both run the function, drop its result and return Unit.
        when (this.mode) {
            0 -> {
                this.function.invoke()
                return Unit
            }
            1 -> {
                this.function.invoke()
                return Unit
            }
            2 -> return this.function.invoke()
            else -> {
                // For any other mode the result must be a JsonElement or null, or the cast throws
                // ClassCastException; a JsonWrapper is replaced by what unwrap() returns.
                val element = this.function.invoke() as JsonElement?
                return if (element is JsonWrapper) element.unwrap() else element
            }
        }
    }
}
