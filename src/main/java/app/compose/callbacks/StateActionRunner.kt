/*
 * Bundles up to six captured values and an integer selector into one zero-argument function
 * object, so a Compose event callback can be stored and run later as a single value. Each call to
 * invoke picks a branch by kind and casts the six slots to the types that branch needs. The slot
 * order used when the object is built must therefore match that branch; a mismatch only fails,
 * with ClassCastException, when the action runs. Most branches write Compose state holders or
 * launch coroutines in a captured scope and return Unit, while kinds 1 and 12 return a value built
 * from the slots.
 */
package app.compose.callbacks

import app.actions.AppPresentationCoordinator
import app.actions.HomeTab
import app.assistance.BetaTestChecker
import app.auth.AccountRepository
import account.ui.SendPasswordResetEmail
import app.compose.lambda2.ComposableLambda
import app.compose.lambda2.ComposeLambda2
import app.compose.lambda3.ComposeLambda3
import app.coordinates.CoordinateMode
import app.devices.DevicesStateStore
import app.entries.EntryDraft
import app.favorites.FavoritesStore
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.forms.submitForm
import app.helpers.AppHelpers
import app.location3.LocationStore
import app.location3.QuaratorStore
import app.location3.TimeSyncStore
import app.location3.UserContextStore
import app.logging.logInfo
import app.model.serial.UniSupportConfig
import app.observation.frames.FrameState
import app.observation.handlers.HandlerSet
import app.compose.callbacks.ViewListener
import app.observation3.ListenerHost
import app.observation3.ObservationStore
import app.onboarding4.FavoritesFetchTask
import app.onboarding4.QuaratorSetupTask
import app.onboarding4.Screen
import app.onboarding4.UnreadArticleCheckTask
import app.serial.TourType
import app.settings3.AsyncActionJob
import app.settings3.CalibrationState
import app.support.SupportManager
import app.tour2.ArticleAudioController
import app.tour2.ArticleDownloadState
import app.tour2.ArticleViewModel
import app.tour2.DownloadProgressState
import app.tour2.DownloadedState
import app.tour2.NotDownloadedState
import app.tour2.NotKeptState
import app.tour2.OfflineAutoManager
import app.tour2.SearchActions
import app.tour2.TourLoader

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Runs one of several captured UI actions, selected by [kind].
class StateActionRunner : () -> Any? {
    /**
     * Selects the branch in invoke; 0 to 12 have their own branches, and any other value falls
     * through to the password-reset branch.
     */
    @JvmField val kind: Int
    /**
     * The six slots are untyped, and what each holds depends entirely on kind, so read them next
     * to the branch that consumes them.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?
    @JvmField val fifth: Any?
    @JvmField val sixth: Any?

    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        kind: Int,
    ) {
        // The general constructor stores the slots unchanged; callers must place values in the
        // order their kind's branch casts them.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Builds a kind 9 calibration action and places each argument in the slot that branch reads,
     * e.g. the calibration state goes in fourth and the action in third.
     */
    constructor(
        scope: CoroutineScope,
        onComplete: Function0<*>,
        calibrationState: MutableState<*>,
        stepCount: MutableIntState,
        progress: MutableFloatState,
        action: Function1<Any?, Any?>,
    ) {
        kind = 9
        first = scope
        second = onComplete
        fourth = calibrationState
        fifth = stepCount
        sixth = progress
        third = action
    }

    /**
     * Builds a kind 12 action; leading and trailing handlers go into first and second so that
     * branch passes them to HandlerSet after the four numbered handlers.
     */
    constructor(
        primaryHandler: Function1<Any?, Any?>,
        secondaryHandler: Function1<Any?, Any?>,
        tertiaryHandler: Function1<Any?, Any?>,
        quaternaryHandler: Function1<Any?, Any?>,
        leadingHandler: Function1<Any?, Any?>,
        trailingHandler: Function1<Any?, Any?>,
    ) {
        kind = 12
        third = primaryHandler
        fourth = secondaryHandler
        fifth = tertiaryHandler
        sixth = quaternaryHandler
        first = leadingHandler
        second = trailingHandler
    }

    /**
     * Every slot is cast unchecked, so a wrong generic type inside a MutableState is not caught
     * here and surfaces only when the value is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Copies the fields into locals once so each branch reads the same snapshot.
        val first = first
        val sixth = sixth
        val fifth = fifth
        val fourth = fourth
        val third = third
        val second = second
        // Dispatches on kind; each branch returns on its own, and the else branch handles kind 13
        // and any unknown value by launching the password-reset job.
        when (kind) {
            0 -> {
                // Null listener or null host makes this a no-op that still returns Unit.
                val v = first as ViewListener?
                if (v != null) {
                    val newHost = second as ListenerHost?
                    if (newHost != null) {
                        // Rebinding runs only when the host actually changes, so repeat calls with
                        // the same host skip the detach and attach work.
                        if (v.host != newHost) {
                            // Before the switch, the old host's callbacks are cleared, and the
                            // binding values of both the listener and the old host's own listener
                            // are reset, so nothing from the previous host stays attached.
                            val eVar = v.host as ObservationStore
                            eVar.primaryCallback = null
                            eVar.secondaryCallback = null
                            v.secondaryBinding.reset()
                            v.primaryBinding.reset()
                            val cVar = (v.host as ObservationStore).viewListener
                            val plVar = cVar.primaryBinding
                            plVar.currentValue = null
                            plVar.startValue = null
                            plVar.endValue = null
                            val plVar2 = cVar.secondaryBinding
                            plVar2.currentValue = null
                            plVar2.startValue = null
                            plVar2.endValue = null
                            // The host is reassigned before attach and the callback copy, because
                            // the following lines read v.host and must reach the new store.
                            v.host = newHost
                            (newHost as ObservationStore).attach()
                            val m2 = v.host
                            (m2 as ObservationStore).primaryCallback = v.primaryCallback
                            val we = v.host as ObservationStore
                            we.secondaryCallback = v.secondaryCallback
                            we.tertiaryCallback = v.tertiaryCallback
                            we.quaternaryCallback = v.quaternaryCallback
                            // Refreshes the listener only after the new host is attached and holds
                            // its callbacks.
                            v.refresh()
                        }
                        // On every call, changed host or not, the four handlers from third through
                        // sixth are wrapped with tags 1, 2, 3 and 0 and stored on both the
                        // listener and its host, so the two stay in sync.
                        v.primaryCallback = ComposeLambda(third as Function1<Any?, Any?>, 1)
                        val eVar2 = v.host as ObservationStore
                        eVar2.primaryCallback = v.primaryCallback
                        eVar2.secondaryCallback = ComposeLambda(fourth as Function1<Any?, Any?>, 2)
                        v.secondaryCallback = eVar2.secondaryCallback
                        eVar2.tertiaryCallback = ComposeLambda(fifth as Function1<Any?, Any?>, 3)
                        v.tertiaryCallback = eVar2.tertiaryCallback
                        eVar2.quaternaryCallback = ComposeLambda(sixth as Function1<Any?, Any?>, 0)
                        v.quaternaryCallback = eVar2.quaternaryCallback
                    }
                }
                return Unit
            }
            1 -> {
                return submitForm(
                    first as EntryDraft,
                    second as UserContextStore,
                    third as MutableState<*>,
                    fourth as MutableState<*>,
                    fifth as MutableState<*>,
                    sixth as MutableState<*>,
                )
            }
            2 -> {
                val ad = first as ArticleDownloadState
                // Not-downloaded and not-kept articles only raise the flag in fifth, which the UI
                // observes.
                if (ad == NotDownloadedState || ad == NotKeptState) {
                    val mutableState = fifth as MutableState<Boolean>
                    mutableState.value = true
                    return Unit
                }
                // For an article in progress, the background job is cancelled only when the
                // downloads map has no entry for the key built from tour type and id.
                if (ad is DownloadProgressState) {
                    val viewModel = second as ArticleViewModel
                    val key = ArticleViewModel.articleKey(fourth as TourType, third as String)
                    if (viewModel.downloads.value[key] == null) {
                        val backgroundJob = viewModel.downloadJobs[key]
                        backgroundJob?.cancel()
                    }
                } else if (ad == SearchActions || ad == DownloadedState) {
                    val mutableState2 = sixth as MutableState<Boolean>
                    mutableState2.value = true
                    return Unit
                } else {
                    // Any other download state reaches this throw, so a new ArticleDownloadState
                    // subtype must be added here.
                    throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            3 -> {
                // Only the first text field is trimmed; the second string and the three flags are
                // passed to the callback as they are.
                val s2 = (second as MutableState<String>).value.trim().toString()
                val lhsString = (third as MutableState<String>).value
                val isSameA = (fourth as MutableState<Boolean>).value
                val isSameB = (fifth as MutableState<Boolean>).value
                val isSameC = (sixth as MutableState<Boolean>).value
                (first as (String, String, Boolean, Boolean, Boolean) -> Any?).invoke(s2, lhsString, isSameA, isSameB, isSameC)
                return Unit
            }
            4 -> {
                // The coordinate mode selects which pair of fields is submitted; the boolean tells
                // the callback which mode was used.
                val settingState = (second as MutableState<CoordinateMode>).value
                val onApply = first as (Double, Double, Boolean) -> Any?
                when (settingState.ordinal) {
                    // Mode with ordinal 0 reads third and fourth; the !! throws
                    // NullPointerException if either field is still empty.
                    0 -> {
                        onApply.invoke(
                            (third as MutableState<Double?>).value!!,
                            (fourth as MutableState<Double?>).value!!,
                            true,
                        )
                        return Unit
                    }
                    // Mode with ordinal 1 reads fifth and sixth, again requiring both to be
                    // non-null.
                    1 -> {
                        onApply.invoke(
                            (fifth as MutableState<Double?>).value!!,
                            (sixth as MutableState<Double?>).value!!,
                            false,
                        )
                        return Unit
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            5 -> {
                val state = second as MutableState<Boolean>
                // The job is launched only while the flag in second is false, so a set flag stops
                // a second launch.
                if (!state.value) {
                    val frameState = fourth as FrameState
                    val tsStore = third as TimeSyncStore
                    (first as CoroutineScope).launch(
                        block = ComposeLambda3(tsStore, frameState, state, fifth as MutableState<*>, sixth as MutableState<*>, null)
                    )
                }
                return Unit
            }
            6 -> {
                val context = second as Context
                val devices = third as DevicesStateStore
                val scope = first as CoroutineScope
                // Launches in the captured scope, which is also handed to the job.
                scope.launch(
                    block = ComposeLambda2(context, devices, scope, fourth as MutableState<*>, fifth as MutableState<*>, sixth as MutableState<*>, null)
                )
                return Unit
            }
            7 -> {
                val locationStore = second as LocationStore
                val devices = third as DevicesStateStore
                val scope = first as CoroutineScope
                scope.launch(
                    block = ComposableLambda(locationStore, devices, scope, fourth as MutableState<*>, fifth as MutableState<*>, sixth as MutableState<*>, null)
                )
                return Unit
            }
            8 -> {
                // Navigate to home first
                val r3 = second as MutableState<Screen>
                // Switches to the home screen and main tab and logs the screen before the
                // background work starts, so navigation does not wait on it.
                r3.value = Screen.Home
                AppPresentationCoordinator.homeTab.value = HomeTab.Main
                AppHelpers.logScreen("screen_home")
                val scope = first as CoroutineScope
                // The three tasks are launched separately in the same scope, so they run
                // concurrently and their completion order is not fixed.
                scope.launch(block = QuaratorSetupTask(third as QuaratorStore, null))
                scope.launch(block = UnreadArticleCheckTask(fourth as TourLoader, null))
                scope.launch(block = FavoritesFetchTask(fifth as AccountRepository, sixth as FavoritesStore, null))
                return Unit
            }
            9 -> {
                // Ordinals 0 and 3 fall through and start calibration, ordinal 2 only calls
                // onComplete, and any other ordinal returns with nothing changed.
                val state = fourth as MutableState<CalibrationState>
                when (state.value.ordinal) {
                    0, 3 -> { }
                    2 -> {
                        (second as Function0<*>).invoke()
                        return Unit
                    }
                    else -> return Unit
                }
                (fifth as MutableIntState).intValue = 0
                (sixth as MutableFloatState).floatValue = 0.0f
                // The step counter and progress are zeroed and the state set to InProgress before
                // the job starts, so the UI shows a fresh run at once.
                state.value = CalibrationState.InProgress
                (first as CoroutineScope).launch(block = AsyncActionJob(third as Function1<Any?, Any?>, state, null))
                return Unit
            }
            10 -> {
                val config = second as MutableState<UniSupportConfig?>
                val lValue = config.value
                // The beta check starts only with a loaded config and with both flags in third and
                // fourth still false.
                if (lValue != null) {
                    val s = third as MutableState<Boolean>
                    if (!s.value) {
                        val l = fourth as MutableState<Boolean>
                        if (!l.value) {
                            // The flag in third is raised before the launch, so another call made
                            // before the job finishes fails the check above and does not launch a
                            // duplicate.
                            s.value = true
                            l.value = false
                            val state2 = fifth as MutableState<Boolean>
                            state2.value = false
                            (first as CoroutineScope).launch(
                                block = BetaTestChecker(sixth as SupportManager, lValue, s, l, state2, null)
                            )
                        }
                    }
                }
                return Unit
            }
            11 -> {
                (fifth as MutableState<Boolean>).value = false
                // The language picker in fifth is closed first, even when the chosen language
                // equals the current one.
                val currentLang = (sixth as State<String?>).value
                val narrLang = first as String?
                if (narrLang != currentLang) {
                    val ctrl = second as ArticleAudioController
                    val preferred = ctrl.preferredLanguage
                    // The preference is written, persisted and logged only when it differs from
                    // the stored preferred value; a null choice is logged as "article".
                    if (narrLang != preferred.value) {
                        preferred.value = narrLang
                        ctrl.prefs.edit().putString("tour_narration_preferred_language", narrLang).apply()
                        AppLogger.logInfo("[ArticleAudio] Language → " + (narrLang ?: "article"), LogCategory.AppWhatsNew)
                        val currentPlayback = ctrl.playback.value
                        if (currentPlayback != null) {
                            val manifest = ctrl.manifest
                            if (manifest != null) {
                                // Works out the language that playback would use: the chosen one,
                                // or the manifest default when the choice is null, falling back to
                                // "en" when the manifest has no track for it. Example: choice
                                // null, default "de", no "de" track gives "en"; if "en" is already
                                // playing, nothing is restarted.
                                val desiredLang = narrLang ?: manifest.defaultLanguage
                                val trackExists = manifest.tracks.containsKey(desiredLang)
                                if ((if (!trackExists) "en" else desiredLang) != currentPlayback.language) {
                                    // Restarts the current track only when the effective language
                                    // differs from the one now playing.
                                    ctrl.playManifest(manifest, currentPlayback.track, false)
                                }
                            }
                        }
                    }
                    // Runs whenever the chosen language differs from the current one, even if the
                    // preference was already equal and left unchanged.
                    val guidedToursIds = (third as ArticleViewModel).manifests.value.values
                        .filter { it.category == "guided_tours" }
                        .map { it.id }
                        .toSet()
                    // Skips the offline request when no manifest is in the guided_tours category.
                    if (guidedToursIds.isNotEmpty()) {
                        (fourth as OfflineAutoManager).ensureDownloaded(guidedToursIds)
                    }
                }
                return Unit
            }
            12 -> {
                // Returns a new HandlerSet instead of Unit: the four numbered handlers first, then
                // the handlers stored in first and second.
                return HandlerSet(
                    third as Function1<Any?, Any?>,
                    fourth as Function1<Any?, Any?>,
                    fifth as Function1<Any?, Any?>,
                    sixth as Function1<Any?, Any?>,
                    first as Function1<Any?, Any?>,
                    second as Function1<Any?, Any?>,
                )
            }
            else -> {
                (first as CoroutineScope).launch(
                    block = SendPasswordResetEmail(
                        second as AccountRepository,
                        third as String,
                        fourth as MutableState<*>,
                        fifth as MutableState<*>,
                        sixth as MutableState<*>,
                        null,
                    )
                )
                // Fallback branch: hands the repository, the string in third and three state
                // holders to the password-reset job, launched in the captured scope.
                return Unit
            }
        }
    }
}
