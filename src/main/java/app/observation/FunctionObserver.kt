/*
 * Adapts a Kotlin function to an androidx Observer. onChanged passes each value to the function,
 * and equals, hashCode and getFunctionDelegate all expose that same function, so a second observer
 * built around the same function matches the first. For classIds 0, 1 and 2 the function is used
 * as given. Any other classId casts it to ObserverCallback first, which throws ClassCastException
 * if the function is not one.
 */
package app.observation

import androidx.lifecycle.Observer
import app.callbacks.ObserverCallback
import kotlin.jvm.internal.FunctionAdapter

// Observer backed by a function; classId selects one of several merged variants,
// the last of which wraps an ObserverCallback
class FunctionObserver(val function: (Any?) -> Unit, val classId: Int) : Observer<Any?>, FunctionAdapter {

    /**
     * Equality depends only on the wrapped function and never compares classId, so two observers
     * with different classIds around the same function are equal.
     */
    override fun equals(other: Any?): Boolean {
        return when (classId) {
            0 -> if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
            1 -> if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
            2 -> if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
            else -> if (other is Observer<*> && other is FunctionAdapter)
                (function as ObserverCallback) == other.getFunctionDelegate() else false
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return when (classId) {
            0 -> function
            1 -> function
            2 -> function
            else -> function as ObserverCallback
        }
    }

    /**
     * Hashes only the wrapped function, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return when (classId) {
            0 -> function.hashCode()
            1 -> function.hashCode()
            2 -> function.hashCode()
            else -> (function as ObserverCallback).hashCode()
        }
    }

    /**
     * Delivers each changed value straight to the function, with no filtering or thread switch.
     */
    override fun onChanged(value: Any?) {
        when (classId) {
            0 -> function.invoke(value)
            1 -> function.invoke(value)
            2 -> function.invoke(value)
            else -> (function as ObserverCallback).invoke(value)
        }
    }
}
