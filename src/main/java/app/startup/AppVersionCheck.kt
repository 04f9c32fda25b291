/*
 * Compares the version stored by the previous run with the fixed current version and logs the
 * result as first install, upgrade, downgrade or same version. It then stores the current version
 * for the next launch, and both values are also left on the shared VersionStore.
 */
package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.MapHelpers.logDebug
import app.logging.MapHelpers.logInfo
import app.logging.MapHelpers.logWarning
import version.UniSoftVersion
import app.location3.VersionStore

class AppVersionCheck {
    suspend operator fun invoke() {
        val versionStore: VersionStore = StartupDependencies.versionStore.value
        versionStore.currentVersion = UniSoftVersion("5.1.0")
        val raw = versionStore.prefs.getString(versionStore.prefsKey, null)
        versionStore.lastRunVersion = raw?.let { UniSoftVersion(it) }
        when {
            versionStore.lastRunVersion == null ->
                logInfo(AppLogger, "[AppVersion] First install: ${versionStore.currentVersion.formatVersion()}", LogCategory.AppStartup)
            // This branch is reached only with a non-null last version, so the !! cannot throw; a
            // stored value equal to the current one falls through to the same-version branch.
            versionStore.lastRunVersion!! < versionStore.currentVersion ->
                logInfo(AppLogger, "[AppVersion] Upgrade: ${versionStore.lastRunVersion!!.formatVersion()} → ${versionStore.currentVersion.formatVersion()}", LogCategory.AppStartup)
            versionStore.lastRunVersion!! > versionStore.currentVersion ->
                logWarning("[AppVersion] Downgrade: ${versionStore.lastRunVersion!!.formatVersion()} → ${versionStore.currentVersion.formatVersion()}", LogCategory.AppStartup)
            else ->
                logDebug("[AppVersion] Same version: ${versionStore.currentVersion.formatVersion()}", LogCategory.AppStartup)
        }
        // The write happens only after the comparison and uses a synchronous commit, so this run's
        // lastRunVersion still holds the old value while the next launch reads 5.1.0.
        versionStore.prefs.edit().putString(versionStore.prefsKey, versionStore.currentVersion.formatVersion()).commit()
    }
}
