package app.scopes

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * The app's shared helpers for the scopes that its stores create, and the string helper of the
 * generated toString() methods. Callers reach it both directly and through [Strings].
 */
object AppScopes {

    /** A scope over [context]; a context with no Job gets one, as CoroutineScope() does. */
    @JvmStatic
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)

    /** Appends the last field's value and the closing character, and returns the text. */
    @JvmStatic
    fun appendAndClose(sb: StringBuilder, value: Int, close: Char): String =
        sb.append(value).append(close).toString()

    object Strings {
        fun createScope(context: CoroutineContext): CoroutineScope = AppScopes.createScope(context)

        /** The parts joined into one text; a null part reads "null", as in a string template. */
        fun joinParts(vararg parts: Any?): String = parts.joinToString("")
    }
}
