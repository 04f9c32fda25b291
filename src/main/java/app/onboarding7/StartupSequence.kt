/*
 * Drives onboarding startup by fetching one location fix, passing it to the catalog store, then
 * starting a terrain load and waiting until it returns, fails or a configured timeout passes. The
 * terrain onFailed hook, the load coroutine and the timeout job each check and set the shared
 * downloadDone flag before calling finish. A helper job eases progress upward during the wait.
 * Afterwards the helper jobs are cancelled and the replaced terrain callbacks are put back.
 */
package app.onboarding7

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.data.geo.LocationCoordinate
import location.LocationSettings
import logging.logError
import logging.logInfo
import logging.logWarning
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.startupSequence(
    runner: OnboardingStartupRunner
) {
    val terrain = runner.terrainService
    AppLogger.logInfo(
        "[UniOnboardingStartupRunner] Starting FenneRex phase",
        category = LogCategory.AppOnboarding
    )
    runner.setProgress(0.05f)

    // Step 1: Fetch GPS fix (15s timeout)
    val rawLoc = try {
        // Any exception is treated like a missing fix, so onboarding still completes below.
        runner.locationService.fetchLocationOnce(15_000L)
    } catch (e: Exception) {
        AppLogger.logError("[UniOnboardingStartupRunner] fetchLocationOnce failed: $e", category = LogCategory.AppOnboarding)
        null
    }

    // Without a fix no terrain work is started: progress jumps straight to 1 and onComplete fires
    // directly.
    if (rawLoc == null) {
        AppLogger.logWarning("[UniOnboardingStartupRunner] Location null — continuing without terrain", category = LogCategory.AppOnboarding)
        runner.setProgress(1f)
        runner.onComplete?.invoke()
        return
    }

    val cLat = rawLoc.latitude
    val cLon = rawLoc.longitude
    val cAlt = rawLoc.altitude
    val cSource = rawLoc.source.name.lowercase()
    AppLogger.logInfo("[UniOnboardingStartupRunner] Location resolved: $cLat, $cLon (source: ${rawLoc.source})", category = LogCategory.AppOnboarding)

    // Register user location
    val ctrl = runner.terrainController
    ctrl.updateUserLocation(cLat, cLon, cAlt)
    ctrl.loadObjects2(false)

    runner.setProgress(0.2f)

    // Step 2: Install terrain completion callbacks
    val prevDisposed = terrain.onDisposed
    val prevFailed = terrain.onFailed
    var downloadDone = false
    terrain.onDisposed = {
        prevDisposed?.invoke()
    }
    terrain.onFailed = {
        prevFailed?.invoke()
        if (!downloadDone) {
            downloadDone = true
            runner.finish()
        }
    }

    // Step 3: Ease progress toward 0.9 while the download runs
    val progressJob = runner.scope.launch {
        while (isActive && !downloadDone) {
            delay(100)
            val cur = runner.progress
            if (cur < 0.9f) {
                // Each 100 ms tick closes 2% of the remaining gap to 0.9, e.g. 0.2 becomes 0.2 +
                // 0.7 × 0.02 = 0.214, so progress slows near 0.9 and never reaches it here.
                runner.setProgress(cur + (0.9f - cur) * 0.02f)
            }
        }
    }

    // Timeout for onboarding: if the PF download takes too long, unlock onboarding
    // but keep the download running in the background.
    val timeoutSec = LocationSettings.terrainTimeoutSeconds
    val timeoutJob = runner.scope.launch(Dispatchers.Main) {
        // Seconds are converted to milliseconds, e.g. 30.0 becomes 30000.
        delay((timeoutSec * 1000.0).toLong())
        if (!downloadDone) {
            AppLogger.logWarning("[UniOnboardingStartupRunner] Terrain timeout (${timeoutSec}s) — unlocking, download continues in background", category = LogCategory.AppOnboarding)
            downloadDone = true
            runner.finish()
        }
    }

    val fix = LocationCoordinate(
        cLat, cLon, cAlt,
        source = cSource
    )

    // Trigger the terrain load on the main dispatcher without waiting for it.
    GlobalScope.launch(Dispatchers.Main) {
        try {
            // Whether onGpsFix returns or throws, this path ends the wait unless the timeout or
            // onFailed already set downloadDone.
            terrain.onGpsFix(fix, "Onboarding terrain")
            AppLogger.logInfo("[UniOnboardingStartupRunner] loadPFFromLocation returned", category = LogCategory.AppOnboarding)
            if (!downloadDone) {
                downloadDone = true
                withContext(Dispatchers.Main) {
                    runner.finish()
                }
            }
        } catch (e: Exception) {
            AppLogger.logError("[UniOnboardingStartupRunner] loadPFFromLocation failed: $e", category = LogCategory.AppOnboarding)
            if (!downloadDone) {
                downloadDone = true
                withContext(Dispatchers.Main) {
                    runner.finish()
                }
            }
        }
    }

    // Poll until the download is done or the timeout unlocks onboarding.
    while (isActive && !downloadDone) {
        delay(100)
    }

    progressJob.cancel()
    timeoutJob.cancel()

    // Restoring the saved handlers removes the wrappers installed above.
    terrain.onDisposed = prevDisposed
    terrain.onFailed = prevFailed
}
