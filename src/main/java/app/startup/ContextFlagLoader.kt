/*
 * Gets the Context from Koin and returns AppContext.contextFlag for it, passing 2.
 */
package app.startup

import android.content.Context
import app.AppInfo
import mivelor.AppContext

object ContextFlagLoader {
    suspend fun load(): Int {
        val context = AppInfo.koinContext().koin.get<Context>()
        return AppContext.contextFlag(context, 2)
    }
}
