/*
 * Pulls a GuidedTourSession from Koin, collects its state flows and draws a tour player panel that
 * morphs between a button form and a player form. Several effects tell the session about
 * auto-advance and the telescope gate. They run before the early return on Hidden, so the session
 * is still told while nothing is drawn. PlayerView turns the collected states into a status text
 * and a shown banner, and passes session callbacks to TourPlayerPanel. lerpByState gives the panel
 * height, falling back to the collapsed width until sizes are measured.
 */
package app.ui.compose2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import app.home.OverlayState
import app.catalog3.SkyObject as TourObject
import app.tour2.ConnectionState
import app.tour2.GuidedTourSession
import app.tour2.TourPlayerState
import app.uni.models.UniTourPlayerBanner
import app.uni.models.UniTourStop
import org.koin.compose.koinInject

/**
 * Collapsed panel size, turned into pixels as the fallback height in lerpByState.
 */
val overlayWidth = 150.dp

@Composable
fun UniTourPlayerOverlay(
    onInfo: (String?) -> Unit,
    modifier: Modifier = Modifier,
    showsAutoAdvance: Boolean = true,
    hideBanner: Boolean = true
) {
    val session: GuidedTourSession = koinInject()

    // The dispose hook exists only while both flags are true, so onOverlayDisposed also fires if
    // either flag turns false while the overlay stays shown.
    if (showsAutoAdvance && hideBanner) {
        DisposableEffect(Unit) {
            onDispose { session.onOverlayDisposed() }
        }
    }
    val player = session.panelFlow.collectAsState()
    val autoCentered = session.autoCenteredFlow.collectAsState()
    // Collects deviceFlow only when showsAutoAdvance is set, so the flag is false for any device
    // when auto-advance is off.
    val tourIndex = if (showsAutoAdvance) {
        session.deviceFlow.collectAsState().value == ArticleTourData.Telescope
    } else false
    // Auto-advance runs only for Telescope tours while the overlay is in Player mode
    // and the session isn't auto-centered.
    val autoAdvances = tourIndex && player.value == TourPlayerState.Player && !autoCentered.value

    // Keyed on the Boolean, so the session is told only when the value flips, not on every
    // recomposition.
    LaunchedEffect(autoAdvances) {
        session.setAutoAdvanceActive(autoAdvances)
    }

    // The Unit key applies showsAutoAdvance once on entry; later changes to the parameter are not
    // sent on. Leaving the composition always turns the gate off.
    DisposableEffect(Unit) {
        session.setTelescopeGateEnabled(showsAutoAdvance)
        onDispose { session.setTelescopeGateEnabled(false) }
    }

    // The flows below are only collected while the player is not Hidden.
    if (player.value == TourPlayerState.Hidden) return

    // Subscribe to session flows for reactive updates
    val phase = session.phaseFlow.collectAsState()
    val title = session.titleFlow.collectAsState()
    val stops = session.stopsFlow.collectAsState()
    val skippedIds = session.skippedIdsFlow.collectAsState()
    val gotoBelowHorizon = session.gotoBelowHorizonFlow.collectAsState()
    val arrivedIndex = session.arrivedIndexFlow.collectAsState()
    val failedIndex = session.failedIndexFlow.collectAsState()
    val unreadPoi = session.stopUnreadFlow.collectAsState()
    val reopenPendingStopId = session.reopenPendingFlow.collectAsState()
    val isTelescopeTour = session.deviceFlow.collectAsState().value == ArticleTourData.Telescope
    val currentIndex = session.currentIndexFlow.collectAsState()
    val banner = session.bannerFlow.collectAsState()
    val activeObject = session.activeObject.collectAsState()
    val autoAdvanceDelayMs = session.autoAdvanceDelayFlow.collectAsState()
    val autoAdvanceTimerKey = session.autoAdvanceTimerFlow.collectAsState()
    // True only while the connection is Starting or Ending; PlayerView uses it to drop the
    // below-horizon flag from the status.
    val isConnecting = phase.value == ConnectionState.Starting ||
        phase.value == ConnectionState.Ending
    val expanded = session.expandedFlow.collectAsState()
    // heightState and circleState start at 0, and while they stay 0 lerpByState returns the
    // collapsed size.
    val heightState = remember { mutableIntStateOf(0) }
    val circleState = remember { mutableIntStateOf(0) }
    // Updated on every layout pass with the overlay's position in the root.
    val rootOffset = remember { mutableStateOf(Offset.Zero) }

    // Fade the player out instead of morphing it when a Telescope tour ends and the
    // overlay falls back to the button.
    val fadesOut = remember(player.value) {
        isTelescopeTour && phase.value == ConnectionState.Ending &&
            player.value == TourPlayerState.Button && OverlayState.visibleFlag.value == true
    }
    // Stays at 1, and goes to 0 over 550 ms only when fadesOut is true.
    val fadeAlpha = animateFloatAsState(
        targetValue = if (!fadesOut) 1f else 0f,
        animationSpec = tween(durationMillis = 550, easing = FastOutLinearInEasing),
        label = "tourPlayerFadeOut"
    )
    // While fading, the target stays 1, so the panel keeps its player shape as it fades instead of
    // shrinking to the button.
    val morph = animateFloatAsState(
        targetValue = if (player.value != TourPlayerState.Player && !fadesOut) 0f else 1f,
        animationSpec = spring(dampingRatio = 0.78f, stiffness = 130f),
        label = "tourPlayerMorph"
    )
    // A banner blocks expansion even when expanded is set.
    val expandsPanel = expanded.value && banner.value == null
    // Starts at the current target so the first frame doesn't animate; the effect below animates
    // later changes.
    val expandProgress = remember { Animatable(if (expandsPanel) 1f else 0f) }
    LaunchedEffect(expandsPanel) {
        expandProgress.animateTo(if (expandsPanel) 1f else 0f)
    }
    val density = LocalDensity.current
    // Bottom navigation bar inset in pixels, passed to the panel geometry.
    val navBarBottom = WindowInsets.navigationBars.getBottom(density)

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .graphicsLayer { alpha = fadeAlpha.value }
            .onGloballyPositioned { rootOffset.value = it.positionInRoot() }
    ) {
        // For example, 150 dp at density 2 gives 300 px.
        val collapsedPx = with(density) { overlayWidth.toPx() }
        // Reads expandProgress.value during composition, so the height is recomputed on each
        // animation frame.
        val panelHeightPx = lerpByState(collapsedPx, expandProgress, heightState, circleState)
        PlayerView(
            session = session,
            isConnecting = isConnecting,
            geometry = TourPlayerGeometry(morph.value, panelHeightPx, navBarBottom),
            title = title,
            stops = stops,
            currentIndex = currentIndex,
            banner = banner,
            activeObject = activeObject,
            skippedIds = skippedIds,
            gotoBelowHorizon = gotoBelowHorizon,
            reopenPendingStopId = reopenPendingStopId,
            arrivedIndex = arrivedIndex,
            failedIndex = failedIndex,
            hidesBanner = autoAdvances,
            modifier = Modifier
        )
    }
}

@Composable
fun PlayerView(
    session: GuidedTourSession,
    isConnecting: Boolean,
    geometry: TourPlayerGeometry,
    title: State<String?>,
    stops: State<List<UniTourStop>>,
    currentIndex: State<Int>,
    banner: State<UniTourPlayerBanner?>,
    activeObject: State<TourObject?>,
    skippedIds: State<Set<String>>,
    gotoBelowHorizon: State<Boolean>,
    reopenPendingStopId: State<Boolean>,
    arrivedIndex: State<Int?>,
    failedIndex: State<Int?>,
    hidesBanner: Boolean,
    modifier: Modifier
) {
    // While auto-advance runs, the banner is never shown.
    val shownBanner = if (hidesBanner) null else banner.value
    // Null when the index is out of range, such as with an empty stop list; the skipped check is
    // then false.
    val displayStop = stops.value.getOrNull(currentIndex.value)
    // The below-horizon flag is forced false while connecting.
    val status = session.statusText(
        activeObject.value,
        skippedIds.value.contains(displayStop?.id),
        gotoBelowHorizon.value && !isConnecting,
        reopenPendingStopId.value,
        currentIndex.value,
        arrivedIndex.value,
        failedIndex.value
    )
    // Positional arguments: select, skip, the hide flag and info callbacks must stay in
    // TourPlayerPanel's parameter order.
    TourPlayerPanel(
        title.value, stops.value, currentIndex.value, shownBanner, status, activeObject.value,
        { session.selectStop(it) }, { session.skipStop() }, hidesBanner, { session.openStopInfo(it) }, modifier,
        geometry = geometry,
        onClose = { session.closePlayer() }
    )
}

// Interpolates between the measured collapsed and expanded sizes; unmeasured (0) sizes fall back.
fun lerpByState(
    defaultDpRaw: Float,
    morphValue: Animatable<Float, AnimationVector1D>,
    heightState: MutableIntState,
    circleState: MutableIntState
): Float {
    // Receives expandProgress as morphValue, so 0 gives the collapsed size and 1 the expanded
    // size.
    val start = if (heightState.intValue > 0) heightState.intValue.toFloat() else defaultDpRaw
    // With height 200, circle 600 and progress 0.5 the result is 400. With both at 0 it returns
    // defaultDpRaw for any progress, since start is then also the end.
    return lerp(start, if (circleState.intValue > 0) circleState.intValue.toFloat() else start, morphValue.value)
}
