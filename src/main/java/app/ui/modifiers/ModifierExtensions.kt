@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.modifiers

import app.discovery.TelescopeCommands
import com.fentavel.valrevik.ValreVikApplication
import kotlin.jvm.internal.Intrinsics

/** The steps that the observation jobs and labels share. */
object ModifierExtensions {
    /** A failed resume result is rethrown; else the telescope's command sender. */
    @JvmStatic
    fun commandsOf(result: Any?): TelescopeCommands {
        if (result is Result.Failure) throw result.exception
        return TelescopeCommands()
    }

    /** The app's string [resId]; [expression] names the call in the null check's message. */
    @JvmStatic
    fun getString(resId: Int, expression: String): String {
        val string = ValreVikApplication.instance.getString(resId)
        Intrinsics.checkNotNullExpressionValue(string, expression)
        return string
    }
}
