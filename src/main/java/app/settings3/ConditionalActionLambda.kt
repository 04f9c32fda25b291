/*
 * Runs the suspending callback when the flag is true; otherwise it hands the list to the
 * non-suspending callback.
 */
package app.settings3

val conditionalAction: suspend (Boolean, suspend () -> Unit, (MutableList<Any>) -> Unit, MutableList<Any>) -> Unit =
    { flag: Boolean, onTrue: suspend () -> Unit, onFalse: (MutableList<Any>) -> Unit, list: MutableList<Any> ->
        if (flag) {
            onTrue()
        } else {
            onFalse(list)
        }
    }
