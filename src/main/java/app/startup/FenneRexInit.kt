package app.startup

import app.filelog.AppLogger
import app.filelog.LogCategory
import app.storage3.SettingKey
import app.data.geo.LocationCoordinate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume

/**
 * Loads terrain data for the current location at startup and waits until
 * the SDK reports ready or failed, or the inner timeout fires.
 *
 * onReady/onFailed: the existing callbacks are saved and wrapped so both
 * they and the startup continuation fire; they are restored afterwards.
 */
class FenneRexInit {

    suspend fun run() {
        // Skip when terrestrial data is disabled
        val isTerrestrialEnabled = AppServices.userDataService.readBoolean(SettingKey.TerrestrialDataEnabled)
        if (!isTerrestrialEnabled) {
            AppLogger.instance.logInfo("[FenneRexInit] Terrestrial data disabled, skipping", LogCategory.FenneRexSdk)
            return
        }

        // Skip when no location is available
        val store = AppServices.userContext.value
        val location = store.locationFlow.value
        if (location == null) {
            AppLogger.instance.logWarning("[FenneRexInit] No location available, skipping", LogCategory.FenneRexSdk)
            return
        }

        val skyWindowEnabled = store.skyWindowEnabledFlow.value

        AppLogger.instance.logInfo("[FenneRexInit] Starting load for: ${location.latitude}, ${location.longitude}${if(skyWindowEnabled) " (fallback)" else ""}", LogCategory.FenneRexSdk)
        val locationCoordinate = LocationCoordinate(latitude = location.latitude, longitude = location.longitude, altitude = location.altitude, source = location.source.name.lowercase())
        
        // Save existing callbacks before replacing them
        val savedPrimaryCallback = AppServices.fenneRexService().onReady
        val savedSecondaryCallback = AppServices.fenneRexService().onFailed
        
        // Suspends until the first of onReady, onFailed, the loader finishing, or the 3 s timeout.
        try { suspendCancellableCoroutine<Unit> { cont ->
            val resumed = AtomicBoolean(false)
            val resume: (String) -> Unit = { label ->
                if (resumed.compareAndSet(false, true)) {
                    AppLogger.instance.logInfo("[FenneRexInit] $label, continuing", LogCategory.FenneRexSdk)
                    cont.resume(Unit)
                }
            }
            // Wrap existing callbacks with our continuation resume
            AppServices.fenneRexService().onReady = ModuleCallback(resume, savedPrimaryCallback, 0)
            AppServices.fenneRexService().onFailed = ModuleCallback(resume, savedSecondaryCallback, 1)
            /* Inner safety timeout: continue after 3 s even if neither
             * onReady nor onFailed has fired. */
            val innerTimeout = GlobalScope.launch { LoadTimeout(resume).run(GlobalScope) }
            // The load itself is started on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) { FenneRexLoader(locationCoordinate, resume).run(GlobalScope) }
            cont.invokeOnCancellation(JobCancelHandler(innerTimeout))
        } } finally {
        
        // Restore original callbacks once the startup wait ends
        AppServices.fenneRexService().onReady = savedPrimaryCallback
        AppServices.fenneRexService().onFailed = savedSecondaryCallback
        }
    }
}
