/*
 * Implements one Compose dispose callback that picks a teardown routine by the integer kind and
 * applies it to target. Kinds 0 through 13 each cast target to a specific type, and any other kind
 * cancels target as a coroutine scope. The routines release modules, save filter ranges, cancel
 * jobs, show hidden system bars, stop audio, or reset a session's observable fields. Kinds 13 and
 * 8 clear a flag before their teardown, so a second dispose does nothing for them, and kind 2
 * skips teardown while an acquisition is running.
 */
package app.compose.callbacks

import androidx.compose.runtime.DisposableEffectResult
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.status.ObsaLinDispatcher
import kotlinx.coroutines.cancel

/**
 * Dispose callback shared by several effects; [kind] selects which teardown runs on [target].
 */
class EffectDisposer(
    val target: Any?,
    val kind: Int,
) : DisposableEffectResult {
    /**
     * Runs exactly one branch per call. Target must have the type that branch casts to, or the
     * cast throws. A null target makes every non-nullable cast throw; only kinds 9 and 4 accept
     * null, and then they do nothing.
     */
    override fun dispose() {
        when(kind) {
            // Setting enabled to false before the release means a repeated dispose skips the
            // release. When the module container yields null, only the flag is cleared.
            13 -> {
                val uniOfflineDataManager = target as app.offline.UniOfflineDataManager
                if (uniOfflineDataManager.enabled) {
                    uniOfflineDataManager.enabled = false
                    val uniModuleManager = uniOfflineDataManager.moduleContainer.get()
                    if (uniModuleManager != null) {
                        // The payload must be a FentavelBridge, or this cast throws after enabled
                        // has already been set to false.
                        val fentavelModule = uniModuleManager.payload as app.fentavel.FentavelBridge
                        fentavelModule.offlineControllerRelease()
                    }
                }
            }

            12 -> (target as app.navigation.SceneCoordinator).catalogBridgeConfig = null
            // Saves the current altitude and azimuth filter ranges to preferences, then aligns the
            // explore repository's default filter with the filter loaded from preferences.
            11 -> {
                val observationViewModel = target as app.viewmodel.ObservationViewModel
                val filterRange = observationViewModel.filterRange.value
                val preferences = observationViewModel.prefs
                // Each range is written only when present, so a null range leaves its stored min
                // and max unchanged. The two ranges are applied through separate editors.
                if (filterRange != null) {
                    val edit = preferences.edit()
                    edit.putFloat("FILTER_ALT_MIN", filterRange.min)
                    edit.putFloat("FILTER_ALT_MAX", filterRange.max)
                    edit.apply()
                }
                val azRange = observationViewModel.azRange.value
                if (azRange != null) {
                    val edit2 = preferences.edit()
                    edit2.putFloat("FILTER_AZ_MIN", azRange.min)
                    edit2.putFloat("FILTER_AZ_MAX", azRange.max)
                    edit2.apply()
                }
                // The result of instance.get() is cast to a non-null ExploreRepository, so the
                // singleton must be set when this branch runs.
                val explore = app.explore.ExploreRepository.instance.get() as app.explore.ExploreRepository
                val loadFilterFromPrefs = app.explore.ExploreRepository.loadFilterFromPrefs()
                // Only refresh when the stored filter differs from the active one.
                if (loadFilterFromPrefs != explore.defaultFilter) {
                    explore.defaultFilter = loadFilterFromPrefs
                    explore.refreshEphemerides()
                }
            }

            // postValue hands the update to the main thread, so the loading flag can be cleared
            // from any thread but changes asynchronously.
            10 -> (target as app.viewmodel.ExploreViewModel).loading.postValue(false)
            // Runs a callback held in target and discards its return value. A null target is
            // skipped by the safe call.
            9 -> (target as (() -> Any?)?)?.invoke()
            8 -> {
                val uniStorageStore = target as app.storage2.UniStorageStore
                // Guarded by refreshing, so the listener is removed only once even if dispose runs
                // again.
                if (uniStorageStore.refreshing) {
                    ObsaLinDispatcher.removeListener(uniStorageStore)
                    uniStorageStore.refreshing = false
                }
            }

            7 -> {
                val uniSearchViewModel = target as app.compose.sort.UniSearchViewModel
                // Resets the query, cached results and result state to empty, then cancels the
                // collect and search jobs. The job fields keep their cancelled jobs rather than
                // being nulled.
                uniSearchViewModel.queryState.value = ""
                uniSearchViewModel.cachedResults = emptyList()
                uniSearchViewModel.resultsState.value = app.compose.sort.ResultsState.Empty
                val subscriptionJob = uniSearchViewModel.collectJob
                if (subscriptionJob != null) {
                    subscriptionJob.cancel()
                }
                val searchJob = uniSearchViewModel.searchJob
                if (searchJob != null) {
                    searchJob.cancel()
                }
            }

            6 -> {
                // Restore the system bars hidden while the effect was active.
                val activity = app.maps.util.ActivityBusyChecker.findActivity(target as android.content.Context)
                // If no activity can be resolved from the context, or the activity has no window,
                // nothing is restored.
                if (activity != null) {
                    val window = activity.window
                    if (window != null) {
                        // On API 30 and later, the status and navigation bars are shown through
                        // the window's insets controller. Earlier versions clear a window flag
                        // instead.
                        if (android.os.Build.VERSION.SDK_INT >= 30) {
                            val insetsController = window.insetsController
                            if (insetsController != null) {
                                insetsController.show(android.view.WindowInsets.Type.statusBars() or android.view.WindowInsets.Type.navigationBars())
                            }
                        } else {
                            window.clearFlags(1024)
                        }
                    }
                }
            }

            5 -> {
                val manualLocationEntry = target as app.valrevik.ManualLocationEntry
                // The manual location is applied only when the entry is not slewing and both
                // coordinates are marked valid. Text that fails to parse would fall back to 0.0
                // for that coordinate.
                if (!manualLocationEntry.slewing.value && manualLocationEntry.latitudeValid && manualLocationEntry.longitudeValid) {
                    (app.location2.UniLocationManager.STATE.get() as app.location2.UniLocationManager).setMode(
                        app.location2.LocationSource.MANUAL,
                        app.valrevik.NumberParser.parseDoubleOrNull(
                            manualLocationEntry.latitudeText.value
                        ) ?: 0.0,
                        app.valrevik.NumberParser.parseDoubleOrNull(
                            manualLocationEntry.longitudeText.value
                        ) ?: 0.0,
                        true,
                    )
                }
            }

            // Shows all system bars through the compat controller. A null target does nothing.
            4 -> {
                (target as androidx.core.view.WindowInsetsControllerCompat?)?.let { windowInsetsControllerCompat ->
                    windowInsetsControllerCompat.show(androidx.core.view.WindowInsetsCompat.Type.systemBars())
                }
            }

            3 -> {
                val articleAudioPlayer = target as app.tour2.ArticleAudioPlayer
                val value = articleAudioPlayer.nowPlayingFlow.value
                // Stops playback only for an item that is not tour narration, so narration keeps
                // playing after the effect leaves. When nothing is playing, there is nothing to
                // stop.
                if (value != null && !value.isTourNarration) {
                    articleAudioPlayer.stop()
                }
            }

            2 -> {
                val uniScienceStore = target as app.science.UniScienceStore
                val status = uniScienceStore.stageState.value
                // Keep the session alive while an acquisition is still running.
                if (status != app.science.AcquisitionStatus.AcquisitionInProgress && status != app.science.AcquisitionStatus.DarkFrameInProgress) {
                    app.logging.MapHelpers.logInfo(
                        AppLogger.instance,
                        "[UniScienceStore] teardown",
                        LogCategory.AppScience,
                    )
                    // Each job is cancelled and its field nulled. The matching observing and
                    // running flags are lowered together with their jobs.
                    uniScienceStore.setupJob?.cancel()
                    uniScienceStore.setupJob = null
                    uniScienceStore.stateJob?.cancel()
                    uniScienceStore.stateJob = null
                    uniScienceStore.stateObserving.value = false
                    uniScienceStore.chronoJob?.cancel()
                    uniScienceStore.chronoJob = null
                    uniScienceStore.chronoRunning.value = false
                    val uniLegacyBridge = uniScienceStore.legacyViewModel
                    if (uniLegacyBridge != null) {
                        // The observer is removed before legacyViewModel is cleared, because the
                        // bridge reference is needed to reach its event source.
                        uniLegacyBridge.getEvents().removeObserver(uniScienceStore.stageListener)
                    }
                    uniScienceStore.legacyViewModel = null
                    uniScienceStore.pendingMode = null
                    uniScienceStore.pendingBundle = null
                    // After the persisted session is cleared, every observable field goes back to
                    // its starting value: stage EnterRADec, zeroed time and angle text, null names
                    // and inputs, empty strings, zero progress, and false flags, except
                    // autoAdvance, which becomes true.
                    uniScienceStore.clearPersistedSession()
                    uniScienceStore.stage.value = app.science.AcquisitionStatus.EnterRADec
                    uniScienceStore.elapsedText.value = "00h 00m 00s"
                    uniScienceStore.exposureText.value = "00° 00' 00\""
                    uniScienceStore.targetName.value = null
                    uniScienceStore.secondaryName.value = null
                    uniScienceStore.targetConfirmed.value = false
                    uniScienceStore.secondaryConfirmed.value = false
                    uniScienceStore.durationText.value = ""
                    uniScienceStore.exposureLabel.value = ""
                    uniScienceStore.durationLabel.value = ""
                    uniScienceStore.exposureValue.value = ""
                    uniScienceStore.rightAscensionName.value = null
                    uniScienceStore.declinationName.value = null
                    uniScienceStore.rightAscensionInput.value = null
                    uniScienceStore.declinationInput.value = null
                    uniScienceStore.coordinatesValid.value = false
                    uniScienceStore.paramsFilled.value = false
                    uniScienceStore.progress.value = 0.0f
                    uniScienceStore.progressText.value = ""
                    uniScienceStore.exposureSource.value = ""
                    uniScienceStore.paramsReady.value = false
                    uniScienceStore.darkFrameRunning.value = false
                    uniScienceStore.progressFraction.value = 0.0f
                    uniScienceStore.durationDisplay.value = ""
                    uniScienceStore.exposureDisplay.value = ""
                    uniScienceStore.autoAdvance.value = true
                    uniScienceStore.sessionCompleted.value = false
                    uniScienceStore.sessionFailed.value = false
                }
            }

            1 -> (target as app.onboarding2.LaunchViewModel).scienceArgs.value = null
            0 -> {
                val clusterController = target as app.clusters.ClusterController
                val clusterAlgorithm = clusterController.clusterAlgorithm
                // The reset runs under the algorithm's write lock, and the finally block releases
                // it even if reset throws. rescheduleUpdate runs after the lock is released and is
                // skipped if reset throws.
                clusterAlgorithm.lock.writeLock().lock()
                try {
                    clusterAlgorithm.reset()
                } finally {
                    clusterAlgorithm.unlockWrite()
                }
                clusterController.rescheduleUpdate()
            }

            else -> (target as kotlinx.coroutines.CoroutineScope).cancel()
        }
    }

}
