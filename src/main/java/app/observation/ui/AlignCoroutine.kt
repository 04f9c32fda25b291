/*
 * Runs the align action. It marks the screen busy and, in non-manual mode with location
 * permission, waits up to three seconds for a fresh location fix. It then works out whether a
 * location blocker stands in the way. With no blocker, it records the request on the store and
 * either starts a simulated alignment in mock mode or calls the bound view model's align(). With a
 * blocker, it publishes the blocker through blockerState and sets alignedState. busyState covers
 * only the refresh wait and is cleared before the blocker is decided.
 */
package app.observation.ui

import androidx.compose.runtime.MutableState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.TimeSyncStore
import app.location3.HeaderData
import app.observation.AlignmentMode
import app.observation3.MockEngineDispatch
import app.observation3.ObservationStore
import app.data.geo.LocationPermissionStatus
import app.data.geo.LocationSource
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.discovery.AppController as TelescopeManager

suspend fun alignCoroutine(
    timeSyncStore: TimeSyncStore,
    viewModel: ObservationStore,
    busyState: MutableState<Boolean>,
    blockerState: MutableState<HeaderData>,
    alignedState: MutableState<Boolean>,
) {
    busyState.value = true
    TimeSyncStore.ensurePreciseTime("orientate-tap")
    val userContext = timeSyncStore.userContext
    val sink = timeSyncStore.sink
    // autoMode is true when modeManualFlow holds true, so the refresh below is skipped exactly in
    // manual mode.
    val autoMode = userContext.modeManualFlow.value == true
    // A fresh fix is fetched only in non-manual mode with AUTHORIZED_WHEN_IN_USE or
    // AUTHORIZED_ALWAYS.
    val authBefore = sink.checkPermission()
    if (!autoMode && (authBefore == LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE ||
            authBefore == LocationPermissionStatus.AUTHORIZED_ALWAYS)) {
        AppLogger.i(LogCategory.AppTimeSync, "[UniTimeSyncStore] refreshBeforeAlignment — fetching fresh fix (timeout 3000ms)")

        // The refresh runs in the store's own scope, and only the join sits under the timeout.
        // After 3000 ms the alignment goes on while the refresh job may keep running.
        val job = timeSyncStore.scope.launch {
            timeSyncStore.sink.refreshLocation2()
        }
        withTimeoutOrNull(3_000L) {
            job.join()
        }
    }
    busyState.value = false
    // Mode, location and permission are read again after the wait, so the blocker reflects
    // whatever the refresh changed.
    val manual = userContext.modeManualFlow.value == true
    val loc = userContext.locationFlow.value
    val hasFetchedFix = loc != null && loc.source != LocationSource.UNKNOWN
    val hasManual = timeSyncStore.settings.hasManualLocation()
    val auth = sink.checkPermission()
    // For example, manual mode with a stored manual location gives None. Non-manual mode with
    // AUTHORIZED_ALWAYS but a null fix or an UNKNOWN source gives NoLocation. Any other permission
    // status gives LocationPermission, whatever the fix.
    val blocker = if (manual) {
        if (hasManual) HeaderData.None else HeaderData.NoLocation
    } else {
        when (auth) {
            LocationPermissionStatus.AUTHORIZED_WHEN_IN_USE,
            LocationPermissionStatus.AUTHORIZED_ALWAYS ->
                if (hasFetchedFix) HeaderData.None else HeaderData.NoLocation
            else ->
                HeaderData.LocationPermission
        }
    }
    val locDesc = if (loc == null) "null" else "src=${loc.source} lat=${loc.latitude} lon=${loc.longitude} ts=${loc.timestamp}"
    AppLogger.d(LogCategory.AppTimeSync, "[UniTimeSyncStore] currentAlignBlocker=$blocker (manual=$manual, auth=$auth, hasManual=$hasManual, loc=$locDesc)")
    if (blocker == HeaderData.None) {
        AppLogger.i(LogCategory.AppObservation, "[ObservationStore] align() called, observationViewModel=${if (viewModel.observationViewModel != null) "bound" else "NULL"}")
        // The store's current location becomes the pending slew, and any pending reset is dropped,
        // before either alignment path starts.
        viewModel.pendingSlew = viewModel.userContext.locationFlow.value
        viewModel.alignmentRequested.value = true
        viewModel.resetPending = false
        if (viewModel.isMockMode) {
            // Mock mode: simulate the alignment instead of asking the telescope.
            MockEngineDispatch.job?.cancel()
            val telescope = viewModel.boundTelescope()
            if (telescope == null) {
                AppLogger.w(LogCategory.AppObservation, "[MockEngine] simulateAlignment skipped — no bound telescope")
                // The request state set above is cleared before returning.
                viewModel.alignmentRequested.value = false
                viewModel.pendingSlew = null
                return
            }
            AppLogger.i(LogCategory.AppObservation, "[MockEngine] Starting alignment simulation on '${telescope.name}'")
            // Status and flags are reset before the job starts, so observers see an in-progress
            // alignment at once.
            viewModel.telescopeStatus.value = AlignmentMode.aligning
            viewModel.isAligned.value = false
            viewModel.alignmentFailed.value = false
            MockEngineDispatch.bind(TelescopeManager, telescope)
            // The job is kept so the next align call can cancel it. The early return skips the
            // real align() call.
            MockEngineDispatch.job = MockEngineDispatch.scope.launch {
                MockEngineDispatch.completeAlignment(telescope, viewModel)
            }
            return
        }
        viewModel.observationViewModel?.align()
    } else {
        // On the blocker path no alignment is requested; only the two UI states change.
        blockerState.value = blocker
        alignedState.value = true
    }
}
