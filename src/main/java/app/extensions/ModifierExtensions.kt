@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.extensions

import app.discovery.TelescopeCommands

/**
 * The step that the telescope coroutines run when they resume: a failed result is rethrown, else
 * they get the telescope's command sender. The same step stands under the names that the callers
 * use.
 */
object ModifierExtensions {
    @JvmStatic
    fun telescopeOf(result: Any?): TelescopeCommands {
        if (result is Result.Failure) throw result.exception
        return TelescopeCommands()
    }

    @JvmStatic
    fun telescopeCommands(result: Any?): TelescopeCommands = telescopeOf(result)

    @JvmStatic
    fun getTelescope(result: Any?): TelescopeCommands = telescopeOf(result)

    @JvmStatic
    fun obtainController(result: Any?): TelescopeCommands = telescopeOf(result)

    @JvmStatic
    fun p(result: Any?): TelescopeCommands = telescopeOf(result)
}
