/*
 * Routes one untyped update value into an ObservationStore, using the integer kind fixed at
 * construction to choose how p1 is cast and which store state it changes. Each branch casts p1 to
 * the type it expects, so an argument of the wrong type throws instead of being skipped. Most
 * branches assign a single flow. Others compare old and new values to log transitions, dispatch
 * events through the store's eventBus, or launch coroutines on the store's scope. The slider
 * branches share pendingFlag, lastSlider1Sent, lastSlider2Sent and sendLocked with the store's
 * drag handlers, and the status branch coordinates the goto, alignment and bottom-bar flags.
 */
package app.observation3

import app.input.InputMode
import app.catalog3.Celestial
import app.catalog3.SkyObject
import app.database.GalleryDataStore
import app.discovery.GeoStatus
import app.events2.AlignmentEvent
import app.events2.AlignmentStartedEvent
import app.events2.GotoStartedEvent
import app.events2.WarningReceived
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.logging.logDebug
import app.logging.logInfo
import app.logging.logWarning
import app.observation2.DataSourceMode as DataSourceKind
import app.observation.AlignmentMode
import app.observation.ChangeModeButtonState
import app.observation.MagnifyModeButtonState
import app.observation.ObservationErrorData
import app.observation.SavedImage
import app.onboarding2.OneShot
import app.pip.PipHintTimeout
import mivelor.AppContext
import app.tour2.GuidedTourSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import kotlin.math.abs

/**
 * Applies one kind of observation update, selected by [kind], to the [ObservationStore].
 */
class ObservationUpdateHandler(val viewModel: ObservationStore, val kind: Int) : Function1<Any?, Any> {
    /**
     * Every path returns Unit. Any kind outside 0 through 28 reaches the else branch, which casts
     * p1 to SkyObject, so an unexpected kind with another argument type throws there.
     */
    override fun invoke(p1: Any?): Any {
            when (kind) {
                0 -> {
                    // The cast is nullable, so a null update is stored as is and clears lastError.
                    val it = p1 as ObservationErrorData?
                    viewModel.lastError.value = it
                    return Unit
                }
                1 -> {
                    val it = p1 as String?
                    viewModel.warningMessage.value = it
                    // A null message clears warningMessage without dispatching anything. A warning
                    // goes out only for a non-null target, and only when a camera is present.
                    it?.let { target ->
                        viewModel.camera?.let { viewModel.eventBus.dispatchSkipFocuser(WarningReceived(target), it) }
                    }
                    return Unit
                }
                2 -> {
                    // This cast is non-null, so a null argument throws here rather than leaving
                    // the flows unchanged.
                    val it = p1 as ChangeModeButtonState
                    // Both previous values are read before either write so the log lines below can
                    // report the transition.
                    val wasSimulating = viewModel.simulating.value
                    val wasEnhancedVision = viewModel.enhancedVision.value
                    // The button's isEnabled goes into simulating and its isLoading into
                    // enhancedVision. Kind 5 also writes enhancedVision, so whichever of the two
                    // runs last decides its value.
                    viewModel.simulating.value = it.isEnabled
                    viewModel.enhancedVision.value = it.isLoading
                    // Logging happens only on a change; for example false to true is logged, and
                    // true to true is not.
                    if (wasEnhancedVision != it.isLoading) {
                        AppLogger.logInfo("[ObservationStore] isPipelineModeChanging: $wasEnhancedVision → ${it.isLoading}", LogCategory.AppObservation)
                    }
                    if (wasSimulating != it.isEnabled) {
                        AppLogger.logInfo("[ALIGN-TRACE] pipelineModeButtonEnabled (EV button): $wasSimulating → ${it.isEnabled} | ${viewModel.alignTrace} isOperator=${viewModel.isOperator.value} loading=${it.isLoading}", LogCategory.AppObservation)
                    }
                    return Unit
                }
                3 -> {
                    val it = p1 as MagnifyModeButtonState
                    val flow = viewModel.guiderStateFlow
                    // The old state is read before the flow is overwritten, because every
                    // transition test below compares old against new.
                    val oldState = flow.value
                    val wasDisplayed = oldState.isDisplayed
                    val wasLoading = oldState.isLoading
                    val nowDisplayed = it.isDisplayed
                    val nowLoading = it.isLoading
                    val nowEnabled = it.isActivated

                    // Always update the flow
                    flow.value = it
                    
                    // Auto-activate when the button first appears
                    if (nowDisplayed && !wasDisplayed && !nowLoading && !nowEnabled) {
                        AppLogger.logInfo("[ObservationStore] Magnify now available, auto-activating", LogCategory.AppObservation)
                        // The call is skipped when the nested viewModel is null. Example: old
                        // hidden, new displayed, not loading and not activated triggers it once;
                        // the next identical update does not, because wasDisplayed is then true.
                        viewModel.viewModel?.refreshFrameState()
                    }

                    // PiP hint — magnify just went live. Catch both paths:
                    // 1. isLoading transitioned true→false while activated → loader finished
                    // 2. Button appeared already activated
                    val loaderFinished = wasLoading && !nowLoading && nowDisplayed && nowEnabled
                    // loaderFinished needs a loading-to-idle change while displayed and activated,
                    // and appearedEnabled needs the button to appear already activated. Either one
                    // starts the hint.
                    val appearedEnabled = nowDisplayed && !wasDisplayed && !nowLoading && nowEnabled
                    if (loaderFinished || appearedEnabled) {
                        AppLogger.logInfo("[ObservationStore] Magnify glow trigger → PiP (loaderFinished=$loaderFinished appearedActivated=$appearedEnabled)", LogCategory.AppObservation)
                        val pip = viewModel.focuser
                        // Any hint timer already started here is cancelled first, so repeated
                        // triggers leave only the newest timeout job running.
                        pip.job?.cancel()
                        pip.hintVisible.value = true
                        // The job is kept on the focuser so the next trigger can cancel it.
                        pip.job = pip.scope.launch { PipHintTimeout(pip) }
                    }
                    return Unit
                }
                4 -> {
                    val it = p1 as Boolean
                    viewModel.mountConnected.value = it
                    return Unit
                }
                5 -> {
                    val it = p1 as Boolean
                    viewModel.enhancedVision.value = it
                    return Unit
                }
                6 -> {
                    val it = p1 as Boolean
                    // While autoRequest is true, the value is parked in deferredScopeState instead
                    // of scopeState. Each call overwrites it, so only the latest deferred value is
                    // kept.
                    if (viewModel.autoRequest.value) {
                        viewModel.deferredScopeState = it
                        AppLogger.logDebug("[Auto] scope state $it deferred — request in flight", LogCategory.AppObservation)
                    } else {
                        viewModel.scopeState.value = it
                    }
                    return Unit
                }
                7 -> {
                    val it = p1 as Float
                    viewModel.run {
                        // pendingFlag is set by kind 28 during a drag and for five seconds after
                        // release. Every incoming value is dropped during that time.
                        if (pendingFlag) return Unit
                        // While a sent value is recorded, every incoming value returns here, but
                        // only one within 0.01 of it clears the record. Example: with 0.50 sent,
                        // 0.495 clears it and 0.60 is dropped with the record kept.
                        lastSlider1Sent?.let { sent ->
                            if (abs(sent - it) < 0.01f) lastSlider1Sent = null
                            return Unit
                        }
                        // Live mode reads and writes slider1Flow; any other mode uses
                        // slider1LocalFlow.
                        val isFreshInstall = dataSourceMode.value == DataSourceKind.Live
                        val currentBridge = if (isFreshInstall) slider1Flow.value else slider1LocalFlow.value
                        // Only apply if value actually changed — filters periodic broadcasts
                        if (abs(currentBridge - it) < 0.01f) return Unit
                        // The logged real value multiplies by 50, the inverse of the division in
                        // kinds 24 and 26; for example 0.8 logs as 40.
                        AppLogger.logDebug("[Slider1] BRIDGE APPLIED value=$it → real=${it * 50}", LogCategory.AppObservation)
                        // sendLocked is true only around the single flow assignment and is reset
                        // on the same thread right after it.
                        sendLocked = true
                        if (dataSourceMode.value == DataSourceKind.Live) slider1Flow.value = it else slider1LocalFlow.value = it
                        sendLocked = false
                    }
                    return Unit
                }
                8 -> {
                    val it = p1 as Float
                    viewModel.run {
                        if (pendingFlag) return Unit // HARD GUARD: never write back bridge during pending
                        // Same echo rule as slider 1: any value returns early while
                        // lastSlider2Sent is set, and one within 0.01 clears it.
                        lastSlider2Sent?.let { sent ->
                            if (abs(sent - it) < 0.01f) lastSlider2Sent = null
                            return Unit
                        }
                        val isFreshInstall = dataSourceMode.value == DataSourceKind.Live
                        val currentBridge = if (isFreshInstall) slider2Flow.value else slider2LocalFlow.value
                        // Uses the same 0.01 tolerance as slider 1, so a repeated broadcast of the
                        // current value changes nothing.
                        if (abs(currentBridge - it) < 0.01f) return Unit
                        AppLogger.logDebug("[Slider2] BRIDGE APPLIED value=$it", LogCategory.AppObservation)
                        sendLocked = true
                        if (dataSourceMode.value == DataSourceKind.Live) slider2Flow.value = it else slider2LocalFlow.value = it
                        sendLocked = false
                    }
                    return Unit
                }
                9 -> {
                    val it = p1 as Boolean
                    viewModel.androidTrackingActive.value = it
                    // Only a false value settles the auto request, passing a fixed reason string;
                    // true just sets the flag.
                    if (!it) viewModel.settleAutoRequest("telescope disconnected")
                    return Unit
                }
                10 -> {
                    val it = p1 as Boolean
                    // The block runs on the store's scope, so invoke returns at once without
                    // waiting for it to finish.
                    viewModel.scope.launch(block = TelescopeConfirmation(viewModel, it, null) as suspend CoroutineScope.() -> Unit)
                    return Unit
                }
                11 -> {
                    val tracking = p1 as Boolean
                    viewModel.trackingFlag.value = tracking
                    return Unit
                }
                12 -> {
                    val it = p1 as Boolean
                    viewModel.slewing.value = it
                    return Unit
                }
                13 -> {
                    val it = p1 as OneShot<*>
                    // A null result from consume skips all work, including the thumbnail update.
                    val image = it.consume() as SavedImage?
                    if (image != null) {
                        // GalleryDataStore is looked up in the global Koin context on every call,
                        // and the lookup throws if Koin has not been started.
                        val dm = GlobalContext.get().get<GalleryDataStore>()
                        dm.latestThumbnail.value = image.bitmap
                        // The thumbnail updates for every image, but freshImageFlow gets one only
                        // while isLoading is true. Clearing isLoading means only the first image
                        // after a load is forwarded there.
                        if (viewModel.isLoading) {
                            viewModel.freshImageFlow.value = image
                            viewModel.isLoading = false
                        }
                    }
                    return Unit
                }
                14 -> {
                    val it = p1 as Pair<*, *>
                    // Both halves are cast as nullable, so either goto field can be cleared. A
                    // pair holding non-strings throws.
                    val first = it.first as String?
                    val second = it.second as String?
                    viewModel.gotoIdentifier.value = first
                    viewModel.gotoName.value = second
                    return Unit
                }
                15 -> {
                    val it = p1 as Boolean
                    viewModel.guiding.value = it
                    return Unit
                }
                16 -> {
                    // geoStatus — no-op
                    p1 as GeoStatus
                    return Unit
                }
                17 -> {
                    val it = p1 as Boolean
                    viewModel.flag.value = it
                    return Unit
                }
                18 -> {
                    // Declared var because the enhanced-vision anchor below may rebase it.
                    var frames = p1 as Int

                    val observationDuration = viewModel.observationDuration.value
                    val isGotoInProgress = viewModel.isGotoInProgress.value
                    val isEnhancedVision = ObservationStore.isEnhancedVisionMode(viewModel.pipelineMode.value)

                    // During a goto, ignore a nonzero frame count while counting hasn't started yet.
                    if (isGotoInProgress && frames > 0 && observationDuration == 0) {
                        return Unit
                    }

                    // In enhanced vision with an anchor set, frames count from the anchor.
                    // Example: anchor 30 and frames 42 give 12; frames 5 is below the anchor, so
                    // the anchor is cleared and 5 is used unchanged.
                    if (isEnhancedVision && viewModel.gotoAnchorFrame > 0) {
                        when {
                            frames < viewModel.gotoAnchorFrame -> viewModel.gotoAnchorFrame = 0
                            else -> frames = frames - viewModel.gotoAnchorFrame
                        }
                    }

                    // Tier 1: counting frames — assign only if changed.
                    if (frames == observationDuration) return Unit
                    // Rebasing happens before the change check, so the compared and stored value
                    // is the rebased count.
                    viewModel.observationDuration.value = frames
                    // Enhanced vision: back-calculate the start time from the frame count at 4 s per frame
                    if (isEnhancedVision && viewModel.lastEnhancedVisionElapsed == 0L && frames > 0) {
                        // Example: 15 frames give 15 × 4 × 1000 = 60000 ms. This runs only while
                        // lastEnhancedVisionElapsed is 0L, so later frames do not move the start.
                        val elapsedMs = (frames * 4.0 * 1000).toLong()
                        viewModel.lastEnhancedVisionElapsed = System.currentTimeMillis() - elapsedMs
                        // elapsedTime receives the epoch timestamp now minus the elapsed time, not
                        // a duration.
                        viewModel.elapsedTime.value = viewModel.lastEnhancedVisionElapsed
                        AppLogger.logInfo("[ObservationStore] evStartTimestamp back-calculated: ${viewModel.elapsedTime.value}ms (now - $frames frames × 4s)", LogCategory.AppObservation)
                    }
                    return Unit
                }
                19 -> {
                    val it = p1 as Long
                    // Only positive values in enhanced-vision mode are used. The value is taken as
                    // seconds, so 90 becomes 90000, and zero, negatives or other modes are
                    // ignored.
                    if (it > 0L && ObservationStore.isEnhancedVisionMode(viewModel.pipelineMode.value)) {
                        val elapsedMs = it * 1000
                        // The write and its log happen only when the value changes.
                        if (viewModel.elapsedTime.value != elapsedMs) {
                            viewModel.elapsedTime.value = elapsedMs
                            AppLogger.logInfo("[ObservationStore] evStartTimestamp from telescope: ${it}s → ${elapsedMs}ms", LogCategory.AppObservation)
                        }
                    }
                    return Unit
                }
                20 -> {
                    val it = p1 as Boolean
                    // current is read before the write so that only real changes are logged.
                    viewModel.isOperator.value.let { current ->
                        viewModel.isOperator.value = it
                        if (current != it) AppLogger.logInfo("[ObservationStore] isOperator: $current → $it", LogCategory.AppObservation)
                    }
                    return Unit
                }
                21 -> {
                    // The cast is nullable, so a null status is stored like any other value.
                    val it = p1 as AlignmentMode?
                    val oldStatus = viewModel.currentStatus.value
                    // Detect transition TO gotoFinished from any previous state
                    val isGotoFinished = (it == AlignmentMode.gotoFinished)
                    val wasGotoFinished = oldStatus == AlignmentMode.gotoFinished
                    
                    // This runs only on entry to gotoFinished, so repeated gotoFinished updates do
                    // not overwrite wasGotoCancelled after the flag was cleared.
                    if (isGotoFinished && !wasGotoFinished) {
                        // Capture cancellation state BEFORE clearing
                        viewModel.wasGotoCancelled.value = viewModel.cancellingGotoFlag.value
                        // The log runs before the clear, so it shows the cancelling flag that was
                        // captured.
                        AppLogger.logInfo("[ObservationStore] wasGotoCancelled set to: ${viewModel.wasGotoCancelled.value} (isCancellingGoto was: ${viewModel.cancellingGotoFlag.value})", LogCategory.AppObservation)
                        
                        viewModel.cancellingGotoFlag.value = false
                    }

                    viewModel.currentStatus.value = it
                    // Everything below runs only on a status change; a repeated status does
                    // nothing more.
                    if (oldStatus != it) {
                        AppLogger.logInfo("[ObservationStore] currentStatus: $oldStatus → $it", LogCategory.AppObservation)

                        // Detect end of alignment: aligning → alignmentFinished.
                        if (oldStatus == AlignmentMode.aligning &&
                            it == AlignmentMode.alignmentFinished) {
                            // Clearing this flag here means the reset check below sees false, so
                            // aligning to alignmentFinished always schedules the button reset.
                            viewModel.gxPhotoClickFlag.value = false
                            // slewTrackingFlag alone decides whether alignment counts as aligned.
                            if (viewModel.slewTrackingFlag.value) {
                                viewModel.setAligned("alignmentFinished with tracking", true)
                                // A pending slew becomes the pending focus and is cleared; when
                                // none is pending, pendingFocus keeps its value.
                                if (viewModel.pendingSlew != null) {
                                    viewModel.pendingFocus = viewModel.pendingSlew!!
                                    viewModel.pendingSlew = null
                                }
                                viewModel.autoRequested = false
                                // The alignmentSucceeded event is not sent in EV mode
                                if (!ObservationStore.isEnhancedVisionMode(viewModel.pipelineMode.value)) {
                                    AppLogger.logInfo("[ObservationStore] Alignment succeeded, sending alignmentSucceeded event", LogCategory.AppObservation)
                                    // The event is dispatched only when a camera is present.
                                    viewModel.camera?.let { viewModel.eventBus.dispatchSkipFocuser(AlignmentEvent, it) }
                                } else {
                                    AppLogger.logInfo("[ObservationStore] Alignment succeeded but in EV mode, not sending alignmentSucceeded (button stays stacking)", LogCategory.AppObservation)
                                }
                            } else {
                                // Alignment finished without tracking → not aligned
                                viewModel.setAligned("alignmentFinished without tracking", false)
                                AppLogger.logWarning("[ObservationStore] Alignment finished without tracking → isAligned = false", LogCategory.AppObservation)
                            }
                        }
                        // Because this sits inside the change check, each start event fires once
                        // per entry into aligning or gotoInProgress.
                        viewModel.camera?.let { dev ->
                            when (it) {
                                AlignmentMode.aligning -> viewModel.eventBus.dispatchSkipFocuser(AlignmentStartedEvent, dev)
                                AlignmentMode.gotoInProgress -> viewModel.eventBus.dispatchSkipFocuser(GotoStartedEvent, dev)
                                else -> {}
                            }
                        }

                        val equals = AlignmentMode.aligning
                        // This matches leaving aligning for any status except gotoInProgress while
                        // gxPhotoClickFlag is false. Example: aligning to idle qualifies, and
                        // aligning to gotoInProgress does not.
                        if (oldStatus == equals && it != equals && it != AlignmentMode.gotoInProgress &&
                            !viewModel.gxPhotoClickFlag.value) {
                            // Alignment status reset → reset buttons
                            viewModel.scope.launch {
                                // The coroutine is not kept, so a later status change does not
                                // cancel the delayed reset.
                                kotlinx.coroutines.delay(500)
                                // When bottomButtonStateFlow is null the write is skipped, but
                                // auto is still set to true.
                                viewModel.bottomButtonStateFlow?.value = InputMode.Main
                                viewModel.auto.set(true)
                            }
                        }
                    }
                    return Unit
                }
                22 -> {
                    val it = p1 as InputMode
                    // Goes through setBottomBarState rather than writing a flow directly, so the
                    // store handles that change itself.
                    viewModel.setBottomBarState(it)
                    return Unit
                }
                23 -> {
                    // The boolean value is ignored beyond its cast. Each call toggles guiding, so
                    // two calls restore it.
                    p1 as Boolean
                    val current = viewModel.guiding.value
                    viewModel.guiding.value = !current
                    return Unit
                }
                24 -> {
                    // Raw slider values are divided by 50; for example 25.0 becomes 0.5.
                    val it = (p1 as Double / 50).toFloat()
                    viewModel.onSlider1Drag(it)
                    return Unit
                }
                25 -> {
                    // Slider 2 divides by 50 here, as on its other path; for example 40.0 becomes 0.8.
                    val it = (p1 as Double / 50).toFloat()
                    viewModel.onSlider2Drag(it)
                    return Unit
                }
                26 -> {
                    // Kinds 26 and 27 repeat the conversions of 24 and 25 for the same two
                    // sliders.
                    val n = (p1 as Double / 50).toFloat()
                    viewModel.onSlider1Drag(n)
                    return Unit
                }
                27 -> {
                    val n = (p1 as Double / 50).toFloat()
                    viewModel.onSlider2Drag(n)
                    return Unit
                }
                28 -> {
                    val scrolling = p1 as Boolean
                    AppLogger.logDebug("[Slider] setSliderScrolling=$scrolling", LogCategory.AppObservation)
                    // Cancel any in-progress release coroutine so it doesn't interfere during drag
                    if (scrolling) {
                        // Cancelling the release job keeps a release that ended less than five
                        // seconds ago from clearing pendingFlag during the new drag.
                        viewModel.verdictJob?.cancel()
                        // Hold off bridge updates while the slider is being dragged
                        viewModel.pendingFlag = true
                    } else {
                        // Let confirmation broadcasts settle before re-enabling the bridge
                        viewModel.verdictJob = viewModel.scope.launch {
                            // If a new drag starts within these five seconds, the job is cancelled
                            // above and pendingFlag stays true.
                            kotlinx.coroutines.delay(5000L)
                            viewModel.pendingFlag = false
                        }
                    }
                    return Unit
                }
                else -> {
                    // A non-Celestial object, or a Celestial whose obj is null, is ignored without
                    // a goto.
                    val it = p1 as SkyObject
                    if (it is Celestial) {
                        // Intercept: if obj is in the active tour, jump to its stop instead
                        val sky = it.obj
                        if (sky != null) {
                            // The tour session is looked up on every selection rather than held by
                            // this handler.
                            val tourManager = AppContext.get(GuidedTourSession::class.java)

                            // The stop is matched by fentavelID, and the first match wins.
                            // indexOfFirst gives -1 when there is none.
                            val idx = tourManager.stopsFlow.value.indexOfFirst { stop ->
                                (stop.item as? Celestial)?.obj?.fentavelID == sky.fentavelID
                            }
                            // The jump happens only for a telescope tour containing the object. An
                            // object found in any other tour still starts a normal goto.
                            if (tourManager.isTelescopeTour() && idx >= 0) {
                                tourManager.jumpTo(idx)
                            } else {
                                viewModel.startGoto(sky)
                            }
                        }
                    }
                    return Unit
                }
            }
        }
}
