package app.location3

import android.content.Context
import app.data.geo.SkyWindow
import app.data.geo.UniLocation
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Date
import java.util.TimeZone

/**
 * v5 store: single source of truth for user context (time + location).
 * Persists the location mode and the sky window flag to SharedPreferences.
 */
// Manages user context (location) with mode selection
class UserContextStore(val context: Context, val userState: TimeStore) {
    /**
     * Private preferences file holding the location mode and the sky window flag.
     */
    private val prefs = context.getSharedPreferences("v5_user_context", Context.MODE_PRIVATE)

    // Time observable — delegates to TimeStore's time observable
    val timeFlow: StateFlow<Date> = userState.timeFlow

    /**
     * Exposes TimeStore.manualModeFlow as is.
     */
    val timezoneFlow: StateFlow<Boolean> = userState.manualModeFlow
    private val location = MutableStateFlow<UniLocation?>(null)
    val locationFlow: StateFlow<UniLocation?> = location.asStateFlow()
    /** Location mode: true = manual, false = automatic (automatic by default). */
    private val modeManual = MutableStateFlow(prefs.getBoolean("wits.location.modeManual", false))
    val modeManualFlow: StateFlow<Boolean> = modeManual.asStateFlow()

    // Busy state — true while location is being fetched
    val busy = MutableStateFlow(false)
    val busyFlow: StateFlow<Boolean> = busy.asStateFlow()

    // Sky position state
    private val skyPosition = MutableStateFlow(SkyWindow.loadSaved(context))
    /** User-drawn sky window. */
    val skyPositionFlow: StateFlow<SkyWindow> = skyPosition.asStateFlow()
    /** The sky window under the name the sky-window sheet writes it by (SkyWindowCallback). */
    val skyWindow: MutableStateFlow<SkyWindow> get() = skyPosition

    /** Whether the sky window filter is enabled; persisted to SharedPreferences. */
    private val skyWindowEnabled = MutableStateFlow(prefs.getBoolean("userContext.skyWindowEnabled", false))
    val skyWindowEnabledFlow: StateFlow<Boolean> = skyWindowEnabled.asStateFlow()

    // Location change observability for view layer
    var locationListener: ((UniLocation?, UniLocation) -> Unit)? = null

    val pending = MutableStateFlow(false)
    private val pendingFlow: StateFlow<Boolean> = pending.asStateFlow()

    // TIME INTERFACE and location GETTER
    val currentTimeSeconds: Long
        get() = System.currentTimeMillis() / 1000

    /** Sets the display timezone by delegating to TimeStore and adjusting user-facing time. */
    fun setTimeZone(zone: TimeZone) {
        // The adjusted time is now plus (target offset − device default offset). With the device
        // at UTC+1 and the zone at UTC+3, the shift is +7200000 ms. Offsets are taken at the
        // current instant, so daylight saving is respected.
        val userTime = userState.time
        val userTimeManual = userState.manualMode
        userState.setDisplayTimeZone(zone.id)
        var offsetToAdjust: Int

        // Always adjust time when timezone changes, even in LIVE mode
        val currentTime = Date()
        val sourceOffset = TimeZone.getDefault().getOffset(currentTime.getTime())
        val targetOffset = zone.getOffset(currentTime.getTime())
        offsetToAdjust = targetOffset - sourceOffset
        val adjustedTime = Date(currentTime.getTime() + offsetToAdjust)

        // Switch to manual mode with adjusted time (shows wall-clock time in new timezone)
        userTimeManual.value = true
        userTime.value = adjustedTime

        // Update TimeStore state
        userState.logChange()
        AppLogger.logInfo("[UserContextStore] Time and timezone adjusted: " + zone.id, LogCategory.AppLocation)
    }

    /**
     * Updates the location mode (manual vs automatic) and persists the selection.
     */
    fun setModeManual(isManual: Boolean) {
        // Does nothing when unchanged. apply() writes the preference asynchronously.
        if (modeManual.value != isManual) {
            modeManual.value = isManual
            prefs.edit().putBoolean("wits.location.modeManual", isManual).apply()
            AppLogger.logInfo("[UserContextStore] Location mode changed to: " + (if (isManual) "manual" else "automatic"), LogCategory.LocationStore)
        }
    }

    /** Updates the current user location and notifies the listener when the new location is set. */
    fun setLocation(next: UniLocation?) {
        // The listener fires only for a non-null location; clearing to null notifies no one.
        // previous is null on the first set.
        val previous = location.value
        location.value = next
        if (next != null) {
            locationListener?.invoke(previous, next)
        }
    }

    fun setSkyWindowEnabled(enabled: Boolean) {
        // Does nothing when unchanged, so no preference write or log happens for repeats.
        if (skyWindowEnabled.value != enabled) {
            val previous = skyWindowEnabled.value
            skyWindowEnabled.value = enabled
            prefs.edit().putBoolean("userContext.skyWindowEnabled", enabled).apply()
            // Also where CatalogStore reads the flag back (reloadSkyWindowSettings), beside the saved window.
            context.getSharedPreferences("wits.catalog", Context.MODE_PRIVATE).edit().putBoolean("wits.catalog.isSkyWindowEnabled", enabled).apply()
            logDebug("[UserContextStore] userSkyWindowEnabled: " + previous + " -> " + enabled, LogCategory.AppSkywindow)
        }
    }

}
