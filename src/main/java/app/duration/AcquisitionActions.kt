/*
 * Binds a science store to a fixed integer code, and invoke() runs the branch for that code. Most
 * branches call one method on the store's legacy view model and then refreshState() so the store
 * reflects the change. Code 0 checks whether science-grade time is available, raises a warning
 * when it is not, saves the mode and expiry time to preferences, and then starts the mission.
 * Codes 1 and 2 clear the warning that code 0 raises. Code 5 fetches coordinates in the background
 * and marks them pending without refreshing.
 */
package app.duration

import app.science.UniScienceStore
import app.location2.NetworkTimeSync
import app.location2.UniLocationManager
import app.location2.LocationMode
import app.location3.TimeSyncStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.i
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Mission-acquisition actions of the science store, selected by [action].
 * Action 0 starts the acquisition, warning (but not blocking) when no science-grade time is available.
 */
class AcquisitionActions(
    val store: UniScienceStore,
    val action: Int,
) : () -> Unit {
    /**
     * The code is fixed when the object is built, so each instance always runs the same branch on
     * every call.
     */
    override fun invoke() {
        when (action) {
            0 -> { // start acquisition
                AppLogger.i("[UniScienceStore] startAcquisition() called (legacyVM=${store.legacyViewModel != null}, durationValue=${store.legacyViewModel?.durationSeconds}, mode=${store.mode.value.name})", LogCategory.AppScience)
                // Science-grade time: network time, or a GPS fix with a valid timestamp
                val sciTimeAvail = NetworkTimeSync.STATE.current?.fromNetwork == true
                    || (UniLocationManager.STATE.current?.getCurrentLocation()?.let { it.mode == LocationMode.GPS && it.time > 0 } == true)
                // Missing time never stops the start: it only sets the warning text and endFlagC
                // and asks TimeSyncStore for precise time, and the code then carries on below.
                if (!sciTimeAvail) {
                    AppLogger.i("[UniScienceStore] startAcquisition \u2014 no science-grade time (no NTP, no GPS fix); running anyway (warning only)", LogCategory.AppScience)
                    store.errorText.value = "science_imprecise_time_warning"
                    store.endFlagC.value = true
                    TimeSyncStore.ensurePreciseTime("science-warning")
                }
                // These two flags are set whether or not the time warning was raised.
                store.acquisitionWaitFlag = true
                store.paramsReady.value = false

                // Persist the current mode and expiry time before the mission starts.
                val durationSeconds = store.legacyViewModel?.durationSeconds ?: 0L
                // A missing view model gives 0, and so does a zero duration; either one skips the
                // save, leaving any earlier "mode" and "expire_epoch_millis" values unchanged.
                if (durationSeconds > 0) {
                    val mode = store.mode.value
                    // Seconds are turned into an absolute epoch time in milliseconds; for example,
                    // 90 s gives now + 90000 ms.
                    val expiryTime = System.currentTimeMillis() + (durationSeconds * 1000L)
                    // apply() writes in the background, so the save is not guaranteed to be on
                    // disk before startMission() runs.
                    store.prefs.edit()
                        .putString("mode", mode.name)
                        .putLong("expire_epoch_millis", expiryTime)
                        .apply()
                    AppLogger.i("[UniScienceStore] Persisted context mode=${mode.name} expire=$expiryTime (in ${durationSeconds}s)", LogCategory.AppObservation)
                }

                store.legacyViewModel?.startMission()
                store.refreshState()
            }
            1 -> { // dismiss the warning
                // Resets both parts of the warning raised by code 0; this branch does not call
                // refreshState().
                store.endFlagC.value = false
                store.errorText.value = null
            }
            2 -> { // dismiss the warning
                store.endFlagC.value = false
                store.errorText.value = null
            }
            3 -> {
                store.legacyViewModel?.switchToParameters()
                store.refreshState()
            }
            4 -> {
                // Cancel pending jobs and reset their flags before going to the target.
                store.stateJob?.cancel()
                store.flagC.value = false
                store.chronoJob?.cancel()
                store.flagD.value = false
                store.legacyViewModel?.gotoTarget()
                store.refreshState()
            }
            5 -> {
                store.legacyViewModel?.let { vm ->
                    vm.viewModelScope.launch(Dispatchers.Default) {
                        vm.getRaDec2()
                    }
                }
                // Set straight away, before getRaDec2() has finished, and without calling
                // refreshState().
                store.raDecPending.value = true
            }
            6 -> {
                store.legacyViewModel?.advanceStep()
                store.refreshState()
            }
            7 -> {
                store.legacyViewModel?.prepareMission()
                store.refreshState()
            }
            8 -> {
                store.legacyViewModel?.advanceStep()
                store.refreshState()
            }
            9 -> { // the dark frames
                store.legacyViewModel?.startCentering()
                store.refreshState()
            }
            else -> {
                // Any code outside 0 to 9, including negative codes, ends up here.
                store.legacyViewModel?.consumePrefill()
                store.refreshState()
            }
        }
    }
}
