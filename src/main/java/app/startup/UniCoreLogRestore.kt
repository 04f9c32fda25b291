/*
 * Reads the persisted UniCore logging flag from private SharedPreferences and logs its state under
 * two categories.
 */
package app.startup

import app.di.KoinHolder
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.discovery.AppController

/**
 * Restore UniCore logging preference from SharedPreferences.
 */
object UniCoreLogRestore {

    suspend fun run() {
        // Read persisted UniCore logging preference from SharedPreferences.
        val sharedPrefs = KoinHolder.app.koin
            .get<android.content.Context>()
            .getSharedPreferences("uni_debug_overlay", android.content.Context.MODE_PRIVATE)
        // A missing key reads as false, so a fresh install reports disabled.
        val isEnabled = sharedPrefs.getBoolean("uni_debug_unicore_logs_enabled", false)
        AppController.INSTANCE_HOLDER.get()
        // The same enabled or disabled state goes to the AppDebug category here and to AppStartup
        // below.
        AppLogger.logDebug("[UniStartApp] Unicore logs ${if (isEnabled) "enabled" else "disabled"}",
            LogCategory.AppDebug
        )
        AppLogger.logDebug("UniCore logging restored from preferences: ${if (isEnabled) "enabled" else "disabled"}", LogCategory.AppStartup)
    }
}
