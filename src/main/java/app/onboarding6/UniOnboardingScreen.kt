package app.onboarding6

import android.app.Activity
import android.view.WindowManager
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.onboarding3.OnboardingImageBackground
import app.onboarding3.OnboardingVideoPlayer
import app.onboarding3.SplashOverlay
import app.onboarding3.UniOnboardingPermissionSheet
import app.theme.AppColors
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import onboarding.OnboardingPhase
import onboarding2.OnboardingStore
import org.koin.androidx.compose.koinViewModel
import ui.components.UniAdaptiveSheets

/**
 * Control points (0.42, 0) and (0.58, 1) give the standard ease-in-out curve. The image background
 * fades in and out along it.
 */
val BgAlphaEasing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

// MARK: - Root Onboarding Screen

@Composable
fun UniOnboardingScreen(onComplete: () -> Unit) {
    MapHelpers.logDebug("UniOnboardingScreen: recomposition", LogCategory.Ui)
    val store = koinViewModel<OnboardingStore>()
    val context = LocalContext.current

    val step by store.step.collectAsState()
    val busy by store.busy.collectAsState()
    val showPushFallback by store.showPushFallback.collectAsState()

    // Phase content is disabled while the push-permission sheet is shown.
    val phaseContentEnabled = remember { mutableStateOf(true) }

    // Logs the screen view, then marks the store busy a second later, which shows the first page.
    LaunchedEffect(Unit) { screenEnterEffect(store) }

    // Observes the store's onboarding flag for the lifetime of the screen.
    LaunchedEffect(Unit) {
        // launchIn(this) ties the collection to the effect's scope, so it is cancelled when the
        // screen leaves composition. Every false emission calls clearNeedsOnboarding again.
        store.needsOnboarding
            .onEach { needed ->
                if (!needed) {
                    store.clearNeedsOnboarding()
                }
            }
            .launchIn(this)
    }

    // Hands control back to the root once the Complete phase is reached (after Let's go!).
    LaunchedEffect(step) {
        // The effect is keyed on step, so onComplete fires once each time Complete is entered. It
        // does not fire on recompositions while Complete stays active.
        if (step == OnboardingPhase.Complete) {
            onComplete()
        }
    }

    // Keep the display on during the Loading and Carousel phases.
    val keepAwake = step == OnboardingPhase.Loading || step == OnboardingPhase.Carousel
    DisposableEffect(keepAwake) {
        // If the context is not an Activity, window is null and the flag is neither set nor
        // cleared.
        val window = (context as? Activity)?.window
        if (keepAwake) window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // When keepAwake flips, this dispose runs for the old value before the new effect starts.
        // The flag is cleared only by an effect that set it.
        onDispose {
            if (keepAwake) window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    // Bild-Hintergrund: waehrend der Welcome-Phase ausgeblendet,
    // in allen anderen Phasen sichtbar.
    val welcomeActive = step == OnboardingPhase.Welcome
    // Compose tween mit 600 ms und CubicBezier(0.42, 0, 0.58, 1).
    val contentAlpha: Float by animateFloatAsState(
        targetValue = if (welcomeActive) 0f else 1f,
        animationSpec = tween(
            durationMillis = 600,
            easing = BgAlphaEasing,
        ),
        label = "onboardingImageBgAlpha",
    )

    // Whether the full-screen video has finished; reset once Welcome
    // appears again.
    val videoFinished = remember { mutableStateOf(false) }
    // Resetting on each entry into Welcome lets the video play again after returning to that
    // phase.
    LaunchedEffect(welcomeActive) { if (welcomeActive) videoFinished.value = false }

    // Complete-Phase: static splash replaces the onboarding backgrounds.
    val splashVisible = step == OnboardingPhase.Complete

    // Children are drawn in declaration order, so each later layer covers the earlier ones.
    Box(modifier = Modifier.fillMaxSize()) {
        // Schicht 1 (UNTEN): das Hintergrund-Video.
        OnboardingVideoPlayer(
            playing = !splashVisible && !videoFinished.value,
        )
        // Schicht 2: das Bild wird mit 0 → 1 im 0.6-s-Takt eingeblendet.
        OnboardingImageBackground(
            modifier = Modifier.alpha(contentAlpha),
        )

        // Schicht 3 (OBEN): die Phasen-Inhalte, solange der Splash
        // nicht sichtbar ist.
        if (!splashVisible) {
        // This block is removed entirely during Complete, so no phase content is drawn under the
        // splash.
        AnimatedContent(
            targetState = step,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            modifier = Modifier,
            label = "OnboardingPhaseTransition",
        ) { phase ->
            OnboardingPhaseContent(
                phase = phase,
                store = store,
                context = context,
                onPhaseChange = onComplete,
                busy = busy,
                contentEnabled = phaseContentEnabled.value,
            )
        }
        }

        // The Complete phase renders only the splash background.
        if (splashVisible) {
            // Declared last so it covers both the video and the image background.
            SplashOverlay()
        }
    }

    // Terms and permission sheet that the welcome page's button opens (store.done). Once it is
    // done, onboarding goes on to the loading page, as when everything was granted before.
    val permissionSheetShown by store.done.collectAsState()
    val permissionsDone = remember { mutableStateOf(false) }
    LaunchedEffect(permissionsDone.value) {
        if (permissionsDone.value) {
            store.stepState.value = OnboardingPhase.Loading
            store.busyState.value = false
        }
    }
    if (permissionSheetShown) {
        UniAdaptiveSheets.showUniAdaptiveSheet(
            onDismiss = { store.doneState.value = false },
            containerColor = AppColors.sheetBackground,
            navigationBarColor = AppColors.sheetBackground,
            skipPartiallyExpanded = true,
            sheetContent = {
                UniOnboardingPermissionSheet(
                    onComplete = remember(store) { OnboardingStepAction(13, store, permissionsDone) },
                )
            },
        )
    }

    // Push-permission sheet; while it is shown the phase content is
    // disabled.
    if (showPushFallback) {
        // This is reassigned on every composition while the sheet is shown, which keeps the phase
        // content disabled.
        phaseContentEnabled.value = false
        // Keyed on store so the sheet receives the same dismiss lambda across recompositions.
        val onDismissSheet = remember(store) {
            {
                store.dismissPushFallback()
                // Re-enables the content right away instead of waiting for showPushFallback to
                // turn false.
                phaseContentEnabled.value = true
            }
        }
        UniAdaptiveSheets.showUniAdaptiveSheet(
            onDismiss = onDismissSheet,
            containerColor = AppColors.sheetBackground,
            navigationBarColor = AppColors.sheetBackground,
            skipPartiallyExpanded = true,
            sheetContent = {
                UniOnboardingDataPermissionContent(
                    store = store,
                )
            },
        )
    } else {
        phaseContentEnabled.value = true
    }

}
