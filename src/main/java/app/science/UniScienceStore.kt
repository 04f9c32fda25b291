package app.science

import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import app.scopes.AppScopes
import app.discovery.AppController
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.location3.TimeSyncStore
import app.logging.MapHelpers
import app.duration.AcquisitionActions
import app.science.mission.MissionState
import app.science.model.AcquisitionStatus
import app.science.model.AcquisitionStep
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Central state holder for the Uni scientific acquisition context.
 * All state is exposed as [StateFlow] for reactive UI consumption.
 *
 * The underlying [app.science.mission.ScienceMissionViewModel] is stored here;
 * [setupMission] reuses it while its update job is still active.
 */
class UniScienceStore(
	private val application: Application,
	timeSyncStore: TimeSyncStore
) {
	/**
	 * With a SupervisorJob, a failing child coroutine doesn't cancel the scope or its other
	 * children.
	 */
	internal val scope = AppScopes.createScope(SupervisorJob())

	// ── Legacy VM ──
	internal var legacyViewModel: app.science.mission.ScienceMissionViewModel? = null
	internal var stateJob: Job? = null
	internal var chronoJob: Job? = null
	/** Pending mode + bundle, consumed by [setupMission]. */
	var pendingMode: AcquisitionStep? = null
	var pendingBundle: Bundle? = null
	/** Tracks dark-frame chrono start for chrono-stretch estimation. */
	private var darkFrameStarted = false
	private var darkFrameStartMillis = 0L
	private var darkFrameEstimateMs = 0L
	private var setupJob: Job? = null

	internal val raDecPending = MutableStateFlow(false)
	val raDecPendingState: StateFlow<Boolean> = raDecPending.asStateFlow()

	// ═══════════════════════════════════════════════════════════════
	//  EnterRADec
	// ═══════════════════════════════════════════════════════════════

	private val stage = MutableStateFlow(app.science.model.AcquisitionStatus.EnterRADec)
	val stageState: StateFlow<app.science.model.AcquisitionStatus> = stage.asStateFlow()

	internal val mode = MutableStateFlow(AcquisitionStep.Occultation)
	val modeState: StateFlow<AcquisitionStep> = mode.asStateFlow()

	private val elapsedText = MutableStateFlow("00h 00m 00s")
	val elapsedTextState: StateFlow<String> = elapsedText.asStateFlow()

	private val exposureText = MutableStateFlow("00° 00' 00\"")
	val exposureTextState: StateFlow<String> = exposureText.asStateFlow()

	private val targetName = MutableStateFlow<String?>(null)
	val targetNameState: StateFlow<String?> = targetName.asStateFlow()

	private val secondaryName = MutableStateFlow<String?>(null)
	val secondaryNameState: StateFlow<String?> = secondaryName.asStateFlow()

	private val flagA = MutableStateFlow(false)
	val flagAState: StateFlow<Boolean> = flagA.asStateFlow()

	private val flagB = MutableStateFlow(false)
	val flagBState: StateFlow<Boolean> = flagB.asStateFlow()

	internal val flagC = MutableStateFlow(false)
	val flagCState: StateFlow<Boolean> = flagC.asStateFlow()

	internal val flagD = MutableStateFlow(false)
	val flagDState: StateFlow<Boolean> = flagD.asStateFlow()

	// ═══════════════════════════════════════════════════════════════
	//  EnterAcquisitionInfo
	// ═══════════════════════════════════════════════════════════════

	private val durationText = MutableStateFlow("")
	val durationTextState: StateFlow<String> = durationText.asStateFlow()

	private val exposureLabel = MutableStateFlow("")
	val exposureLabelState: StateFlow<String> = exposureLabel.asStateFlow()

	private val durationLabel = MutableStateFlow("")
	val durationLabelState: StateFlow<String> = durationLabel.asStateFlow()

	private val exposureValue = MutableStateFlow("")
	val exposureValueState: StateFlow<String> = exposureValue.asStateFlow()

	private val rightAscensionName = MutableStateFlow<String?>(null)
	val rightAscensionState: StateFlow<String?> = rightAscensionName.asStateFlow()

	private val declinationName = MutableStateFlow<String?>(null)
	val declinationState: StateFlow<String?> = declinationName.asStateFlow()

	private val slotA = MutableStateFlow<String?>(null)
	val slotAState: StateFlow<String?> = slotA.asStateFlow()

	private val slotB = MutableStateFlow<String?>(null)
	val slotBState: StateFlow<String?> = slotB.asStateFlow()

	private val flagE = MutableStateFlow(false)
	val flagEState: StateFlow<Boolean> = flagE.asStateFlow()

	// ═══════════════════════════════════════════════════════════════
	//  Mission player data
	// ═══════════════════════════════════════════════════════════════

	private val paramsFilled = MutableStateFlow(false)
	val paramsFilledState: StateFlow<Boolean> = paramsFilled.asStateFlow()

	private val progress = MutableStateFlow(0f)
	val progressState: StateFlow<Float> = progress.asStateFlow()

	private val progressText = MutableStateFlow("")
	val durationSource: StateFlow<String> = progressText.asStateFlow()

	private val exposureSource = MutableStateFlow("")
	val durationSourceState: StateFlow<String> = exposureSource.asStateFlow()

	internal val paramsReady = MutableStateFlow(false)
	val paramsReadyState: StateFlow<Boolean> = paramsReady.asStateFlow()

	// ═══════════════════════════════════════════════════════════════
	//  RequestDarkFrame
	// ═══════════════════════════════════════════════════════════════

	private val darkFrameRunning = MutableStateFlow(false)
	val darkFrameRunningState: StateFlow<Boolean> = darkFrameRunning.asStateFlow()

	private val progressFraction = MutableStateFlow(0f)
	val progressFractionState: StateFlow<Float> = progressFraction.asStateFlow()

	private val durationDisplay = MutableStateFlow("")
	val durationDisplayState: StateFlow<String> = durationDisplay.asStateFlow()

	private val exposureDisplay = MutableStateFlow("")
	val exposureDisplayState: StateFlow<String> = exposureDisplay.asStateFlow()

	/** Exposure in seconds, derived from [exposureLabel]; used for the dark-frame chrono estimate. */
	private val chronoEstimate: kotlinx.coroutines.flow.StateFlow<Long> = ExposureSeconds(exposureLabel, 0)
		.stateIn(scope, SharingStarted.Eagerly, 0L)

	/**
	 * Public flag. While true it keeps paramsReady false until advanceStage clears it (see below).
	 */
	var acquisitionWaitFlag = false

	private val endFlagA = MutableStateFlow(false)
	val endFlagAState: StateFlow<Boolean> = endFlagA.asStateFlow()

	private val endFlagB = MutableStateFlow(false)
	val endFlagBState: StateFlow<Boolean> = endFlagB.asStateFlow()

	internal val endFlagC = MutableStateFlow(false)
	val endFlagCState: StateFlow<Boolean> = endFlagC.asStateFlow()

	companion object {
		/**
		 * Dark-frame stages. When the stage machine transitions from any of these to a non-member,
		 * the persisted snapshot is cleared.
		 */
		val darkFrameStages = setOf(
			AcquisitionStatus.AcquisitionDone,
			AcquisitionStatus.RequestDarkFrame,
			AcquisitionStatus.DarkFrameInProgress,
			AcquisitionStatus.DarkFrameDone
		)

		/**
		 * Format a raw duration string (e.g. "0h 0m 3s") into "mm:ss", or "hh:mm:ss"
		 * when it is at least one hour. Input that doesn't match is returned as-is.
		 */
		private fun formatDuration(raw: String): String {
			if (raw.isEmpty()) return ""
			val regex = Regex("""(\d+)h\s+(\d+)m\s+(\d+)s""")
			// Any text without the "Nh Nm Ns" pattern is passed through unchanged.
			val match = regex.find(raw) ?: return raw
			val h = match.groupValues[1].toLongOrNull() ?: 0
			val m = match.groupValues[2].toLongOrNull() ?: 0
			val s = match.groupValues[3].toLongOrNull() ?: 0
			// Fields are summed and then re-split, so oversized fields are normalised. For
			// example, "0h 75m 3s" gives 4503 s, shown as "01:15:03", and "0h 0m 3s" gives
			// "00:03".
			val totalSec = h * 3600 + m * 60 + s
			val hours = totalSec / 3600
			val mins = (totalSec % 3600) / 60
			val secs = totalSec % 60
			return if (hours > 0) {
				String.format("%02d:%02d:%02d", hours, mins, secs)
			} else {
				String.format("%02d:%02d", mins, secs)
			}
		}

		/**
		 * Advance the mission stage based on the current legacy VM state and mirror
		 * the VM's fields into the store's flows.
		 */
		internal fun UniScienceStore.advanceStage() {
			// With no VM, nothing is updated and every flow keeps its last value.
			val vmRef = legacyViewModel ?: return
			val vm = vmRef
			val oldState = stage.value
			val newStep = when {
				// Either flagC or flagD forces GotoRADec, whatever the VM step is.
				flagC.value || flagD.value -> AcquisitionStatus.GotoRADec
				else -> when (vm.stepState.value) {
				MissionState.GotoManual -> {
						// Once goto is no longer active during Setup, the pending RA/Dec marker is
						// cleared and the stage returns to EnterRADec.
						if (raDecPending.value) {
							if (vm.gotoActive.value) AcquisitionStatus.GotoRADec
						else { raDecPending.value = false; AcquisitionStatus.EnterRADec }
						} else {
							if (vm.gotoActive.value) AcquisitionStatus.GotoRADec
							else AcquisitionStatus.EnterRADec
						}
					}
				MissionState.ParametersManual -> AcquisitionStatus.EnterAcquisitionInfo
				MissionState.StartMission -> {
				when (vm.statusState.value) {
					app.science.mission.RecordState.Asking -> AcquisitionStatus.AcquisitionInProgress
						app.science.mission.RecordState.Recording -> AcquisitionStatus.AcquisitionInProgress
				app.science.mission.RecordState.Idle, app.science.mission.RecordState.Failed,
					app.science.mission.RecordState.Canceling -> AcquisitionStatus.AcquisitionWaiting
						app.science.mission.RecordState.Succeeded -> AcquisitionStatus.AcquisitionDone
						} }
				MissionState.TakeDarkFrame -> {
					if (vm.busy.value) {
						// darkFrameStarted stays set here, so End later maps to DarkFrameDone
						// instead of ScienceFlowFinished.
						darkFrameStarted = true
						AcquisitionStatus.DarkFrameInProgress
				} else AcquisitionStatus.RequestDarkFrame
				}
				MissionState.MissionFinished -> {
					if (darkFrameStarted) AcquisitionStatus.DarkFrameDone
					else AcquisitionStatus.ScienceFlowFinished
				}
			}
			}
			stage.value = newStep
			// This runs every 200 ms, so the transition is logged only when the stage actually
			// changes.
			if (newStep != oldState) {
				MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] state $oldState → $newStep (vm.mission=${vm.stepState.value}, vm.record=${vm.statusState.value}, duration='${vm.durationText.value}', expo='${vm.expoText.value}', paramsFilled=${vm.readyToStart.value})", LogCategory.AppScience)
			}

			// Lifecycle events for scientific acquisition state transitions
			if (newStep == AcquisitionStatus.AcquisitionInProgress && oldState != AcquisitionStatus.AcquisitionInProgress) {
				try {
					val eventManager = mivelor.AppContext.resolve<app.events.UniEventManager>()
					val scienceStore = mivelor.AppContext.resolve<app.devices.DevicesStateStore>()
					scienceStore.mainDeviceFlow.value?.let { science ->
						eventManager.handleEvent(
							app.events2.ScienceAcquisitionStarted(application.getString(mode.value.labelResId())),
							science
						)
					}
				} catch (_: Exception) {}
			}
			if (newStep != AcquisitionStatus.AcquisitionInProgress && oldState == AcquisitionStatus.AcquisitionInProgress) {
				try {
					val eventManager = mivelor.AppContext.resolve<app.events.UniEventManager>()
					val scienceStore = mivelor.AppContext.resolve<app.devices.DevicesStateStore>()
					scienceStore.mainDeviceFlow.value?.let { science ->
						eventManager.handleEvent(app.events2.NoopEvent, science)
					}
				} catch (_: Exception) {}
				// Flag that the end screen should be shown
				prefs.edit().putBoolean("pending_end_screen", true).apply()
				MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] Pending end-screen flag set", LogCategory.AppScience)
				endScreenPending.value = true
			}

			// Leaving the dark-frame stages ends the task: clear the persisted snapshot.
			if (oldState != newStep && darkFrameStages.contains(oldState) && newStep !in darkFrameStages) {
				clearPersistedSession()
			}

			// Link state flags
			val evs = AppController.getInstance().linkManager.currentState()
			endFlagA.value = evs.enabled
			endFlagB.value = evs.ready
			noImageWarning.value = evs.enabled && AppController.getInstance().getFrame() == null

			// Sync vm text fields → store StateFlows
			elapsedText.value = vm.raText.value
			exposureText.value = vm.decText.value
			targetName.value = vm.raError.value
			secondaryName.value = vm.decError.value
			flagA.value = vm.gotoEnabled.value
			flagB.value = vm.gotoActive.value
			durationText.value = vm.durationText.value
			exposureLabel.value = vm.expoText.value
			durationLabel.value = vm.cadenceText.value
			exposureValue.value = vm.gainText.value
			rightAscensionName.value = vm.durationError.value
			declinationName.value = vm.expoError.value
			slotA.value = vm.cadenceError.value
			slotB.value = vm.gainError.value
			flagE.value = vm.readyToStart.value
			autoAdvance.value = vm.infoVisible.value

			// Mission player data: acquiring flag, progress, and duration display from the VM.
			val missionInfo = vm.missionInfo.value
			paramsFilled.value = missionInfo.isAcquiring
			progress.value = missionInfo.progress
			progressText.value = formatDuration(missionInfo.durationAcquired)
			exposureSource.value = formatDuration(missionInfo.durationTotal)

			// Waiting for the mount to confirm params+coords are loaded.
			val linkState = AppController.getInstance().linkManager.currentState()
			val mountReady = missionInfo.isEnabled
			// The wait flag is dropped as soon as the stage leaves AcquisitionWaiting or the mount
			// reports enabled, so it can hold paramsReady false only during that wait.
			if (stage.value != AcquisitionStatus.AcquisitionWaiting || mountReady) acquisitionWaitFlag = false
			// While the wait flag is set, paramsReady is forced false. Otherwise it is true when
			// the mount is enabled, or when the link is enabled while waiting.
			paramsReady.value = if (acquisitionWaitFlag) false else mountReady || (linkState.enabled && stage.value == AcquisitionStatus.AcquisitionWaiting)

			// RequestDarkFrame — bridge busy state + elapsed/remaining
			if (vm.busy.value && !darkFrameRunning.value) {
				// Dark-frame chrono just started: store reference time
				darkFrameStartMillis = System.currentTimeMillis()
				val totalMs = chronoEstimate.value * 1000L
				// The nominal exposure is stretched by 1.3 to give the chrono estimate. For
				// example, a 60 s exposure gives totalMs = 60000 and darkFrameEstimateMs = 78000.
				darkFrameEstimateMs = (totalMs * 1.3).toLong()
				MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] DF chrono started: estimate=${totalMs}ms stretch=${darkFrameEstimateMs}ms", LogCategory.AppScience)
			}
			darkFrameRunning.value = vm.busy.value

			// Use chrono-stretch estimation instead of vm.progress while the dark frame runs
			progressFraction.value = if (vm.busy.value && darkFrameEstimateMs > 0) {
				val elapsed = System.currentTimeMillis() - darkFrameStartMillis
				val rawFraction = elapsed.toFloat() / darkFrameEstimateMs
				// Cap at 99% while in progress so the bar never reaches 100% before done
				if (rawFraction > 0.99f) 0.99f else rawFraction
			} else vm.progress.value
			// Format chrono-elapsed and chrono-remaining into "minutes + seconds"
			durationDisplay.value = formatDuration(vm.elapsedText.value)
			exposureDisplay.value = formatDuration(vm.remainingText.value)

		}
	}

	/**
	 * SharedPreferences file for persisting science context across navigator recreation
	 * and process death.
	 */
	internal val prefs: SharedPreferences =
		application.getSharedPreferences("uni_science_context", android.content.Context.MODE_PRIVATE)

	/** Wipe the persisted snapshot. Called by [advanceStage] when the dark-frame stages end, and when the context expired. */
	internal fun clearPersistedSession() {
		// Removes only these three keys. Other entries in the file are untouched.
		prefs.edit().remove("mode").remove("expire_epoch_millis").remove("pending_end_screen").apply()
	}

	/**
	 * Returns the persisted mode + expiry if the context is still valid or an end screen is pending,
	 * else null (and clears stale data).
	 */
	fun loadPersistedSession(): BootloaderMigrationStep? {
		val mode = prefs.getString("mode", null) ?: return null
		val expire = prefs.getLong("expire_epoch_millis", 0)
		val pendingEndScreen = prefs.getBoolean("pending_end_screen", false)
		// A missing expiry reads as 0, which counts as expired. A pending end screen keeps the
		// snapshot regardless of expiry.
		if (System.currentTimeMillis() >= expire && !pendingEndScreen) {
			MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] Persisted context expired (expire=$expire) — clearing", LogCategory.AppObservation)
			clearPersistedSession()
			return null
		}
		// An unknown mode key returns null but leaves the stored data in place.
		val acquisitionMode = AcquisitionStep.entries.firstOrNull { it.key == mode } ?: return null
		return BootloaderMigrationStep(acquisitionMode, expire)
	}

	// ═══════════════════════════════════════════════════════════════
	//  Errors
	// ═══════════════════════════════════════════════════════════════

	internal val errorText = MutableStateFlow<String?>(null)
	val errorTextState: StateFlow<String?> = errorText.asStateFlow()

	// ═══════════════════════════════════════════════════════════════
	//  Cross-cutting
	// ═══════════════════════════════════════════════════════════════

	private val autoAdvance = MutableStateFlow(true)
	val autoAdvanceState: StateFlow<Boolean> = autoAdvance.asStateFlow()

	// ── Observer for the legacy VM's events ──
	private val stageListener = FeedbackObserver(this, FeedbackObserver.KIND_FEEDBACK)
	private val endScreenPending = MutableStateFlow(false)
	val endScreenPendingState: StateFlow<Boolean> = endScreenPending.asStateFlow()
	/** The telescope is ours but has sent no picture yet: the target page's notice over the stream. */
	private val noImageWarning = MutableStateFlow(false)
	val noImageWarningState: StateFlow<Boolean> = noImageWarning.asStateFlow()

	// ═══════════════════════════════════════════════════════════════
	//  Actions from text fields
	// ═══════════════════════════════════════════════════════════════

	/** Set RA from text via the legacy VM. */
	fun setRightAscension(value: String) {
		legacyViewModel?.setRightAscension(mivelor.AppContext.parseCoordinate(value))
		// An immediate pass pushes the VM's updated text and errors to the flows without waiting
		// for the next poll.
		refreshState()
	}

	/** Set Dec from text via the legacy VM. */
	fun setDeclination(value: String) {
		legacyViewModel?.setDeclination(mivelor.AppContext.parseCoordinate(value))
		refreshState()
	}

	/**
	 * Creates the legacy VM for the pending mode, or keeps the existing one
	 * while its update job is still active.
	 */
	fun setupMission() {
		val m = pendingMode ?: return
		val vmRef = legacyViewModel
		if (vmRef != null) {
			val job = setupJob
			// The existing VM is kept only while its polling job is active. Otherwise a new VM
			// replaces it, and the pending mode is applied below.
			if (job != null && job.isActive) {
				val curStage = stage.value
				val curMode = mode.value
				MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] setup: reusing existing legacy VM (state=$curStage, mode=${curMode.key})", LogCategory.AppScience)
				pendingMode = null
				return
			}
		}
		mode.value = m
		MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] setup — mode: ${m.key}", LogCategory.AppScience)
		val vm = app.science.mission.ScienceMissionViewModel(application)
		legacyViewModel = vm
		vm.events.observeForever(stageListener)
		val bundle = pendingBundle
		// A pending bundle takes priority over the mode's default category, and it is used only
		// once.
		if (bundle != null) {
			vm.loadFromBundle(bundle)
			pendingBundle = null
		} else {
			val missionCat = when (m) {
				AcquisitionStep.Occultation -> app.science.mission.MissionCategory.Occultation
				AcquisitionStep.Transit -> app.science.mission.MissionCategory.Transit
				AcquisitionStep.Comet -> app.science.mission.MissionCategory.Comet
				AcquisitionStep.Satellite -> app.science.mission.MissionCategory.Satellite
				AcquisitionStep.Transient -> app.science.mission.MissionCategory.Transient
				AcquisitionStep.PlanetaryDefence -> app.science.mission.MissionCategory.PlanetaryDefence
				// Favorite has no category of its own and uses Occultation.
				AcquisitionStep.Favorite -> app.science.mission.MissionCategory.Occultation
			}
			vm.setCategory(missionCat)
		}
		// The previous polling job is cancelled first, so only one loop calls advanceStage at a
		// time.
		setupJob?.cancel()
		setupJob = scope.launch {
			// Polls the VM every 200 ms. The loop ends only when setupJob is cancelled or the
			// scope is.
			while (true) {
				advanceStage()
				kotlinx.coroutines.delay(200)
			}
		}
	}

	/** Runs the flow's action [action] (AcquisitionActions: 0 starts the acquisition, 4 the goto, 7 the parameters' check, 9 the dark frames...). */
	fun advanceStage(action: Int) = AcquisitionActions(this, action).invoke()

	/** The acquisition view's record button. */
	fun startRecording() = advanceStage(0)

	/** The end of the dark frames: the flow ends, then [onDone] runs. */
	fun submit(onDone: () -> Unit) {
		darkFrameStarted = false
		clearPersistedSession()
		refreshState()
		onDone()
	}

	/**
	 * The flow's screen leaves: unless an acquisition or its dark frames still run, the mission and
	 * its polling stop and every flow returns to its first value.
	 */
	fun teardownMission() {
		if (stage.value == AcquisitionStatus.AcquisitionInProgress || stage.value == AcquisitionStatus.DarkFrameInProgress) return
		MapHelpers.logInfo(AppLogger.instance, "[UniScienceStore] teardown", LogCategory.AppScience)
		setupJob?.cancel()
		setupJob = null
		stateJob?.cancel()
		stateJob = null
		chronoJob?.cancel()
		chronoJob = null
		legacyViewModel?.events?.removeObserver(stageListener)
		legacyViewModel = null
		pendingMode = null
		pendingBundle = null
		darkFrameStarted = false
		clearPersistedSession()
		stage.value = AcquisitionStatus.EnterRADec
		flagC.value = false
		flagD.value = false
		paramsFilled.value = false
		progress.value = 0f
		paramsReady.value = false
		darkFrameRunning.value = false
		progressFraction.value = 0f
		autoAdvance.value = true
	}

	/** Sync text fields from legacy VM. */
	fun refreshState() { scope.launch { advanceStage() } }

	/** Gives the open mission the parameters of a new deep link for the same mode. */
	fun reloadWithDeeplinkParams(bundle: Bundle) {
		val vm = legacyViewModel
		if (vm == null) {
			pendingBundle = bundle
			return
		}
		vm.loadFromBundle(bundle)
	}
}
