/*
 * Checks an item's optional minimum version string against a fixed app version of 5.1.0 and logs
 * each item it hides.
 */
package app.tour

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers
import version.UniSoftVersion

/**
 * Hides items whose minimum app version is newer than this app's version.
 */
object VersionGate {
    val appVersion = UniSoftVersion("5.1.0")

    fun isVisibleInVersion(
        minAppVersion: String?,
        label: String,
        id: String,
    ): Boolean {
        // Null or blank means the item sets no minimum.
        if (minAppVersion == null || minAppVersion.isBlank()) return true
        val minVersion = UniSoftVersion(minAppVersion)
        // An app version at or above the minimum keeps the item visible. Otherwise both versions
        // are logged and false is returned.
        if (appVersion >= minVersion) return true
        val current = appVersion.formatVersion()
        MapHelpers.log(
            AppLogger,
            "[$label] $id hidden: needs app $minAppVersion (this app: $current)",
            LogCategory.AppArticles,
        )
        return false
    }
}
