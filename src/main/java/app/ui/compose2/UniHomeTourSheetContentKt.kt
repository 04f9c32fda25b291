/*
 * Lays out the guided-tour overlay for the home screen. UniHomeTourSheetContent keeps the home
 * content composed and shows TourSheet on top while the session's panel is visible, saving the
 * sheet's expanded state and restoring it afterwards. TourSheet shows either a banner card or a
 * tour-stop article card, with their opacity and stacking order taken from how far the sheet is
 * dragged between the player height and the card height. Each composable gets a GuidedTourSession
 * through koinViewModel, reads its flows and reports changes back to it (banner visibility,
 * measured height, sheet value, home visibility). TourSheetPlayer turns the session's playback and
 * stop state into player controls, and HiddenDuringGuidedTour fades wrapped content out while tour
 * UI is up.
 */
@file:JvmName("UniHomeTourSheetContentKt")

package app.ui.compose2

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.R
import app.audio.NarrationUnavailable
import app.catalog.CatalogItem
import app.dialogs.CatalogItemDialog
import app.tour2.GuidedTourSession
import app.tour.components.TourBannerCard
import app.tour.components.TourStopCard
import app.tour.model.TourStop
import app.ui.theme.DialogContainerColor
import app.ui.theme.TourSheetTextColor
import app.ui.theme.TypographyStyle
import app.ui.theme.textStyle
import app.util.isTargetUnavailable
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import java.util.Locale

/**
 * Fades the wrapped content to transparent over 250 ms while the tour panel is visible or goto is
 * paused. The content stays composed in both states, so its own remembered state survives being
 * hidden.
 */
@Composable
fun HiddenDuringGuidedTour(content: @Composable () -> Unit) {
  val session: GuidedTourSession = koinViewModel()
  val panelVisible by session.panelVisibleFlow.collectAsState()
  val gotoPaused by session.gotoPaused.collectAsState()
  // Because this is an OR of the two flows, the content only comes back once both are false.
  val hidden = panelVisible || gotoPaused
  val contentAlpha = animateFloatAsState(
    targetValue = if (hidden) 0f else 1f,
    animationSpec = tween(durationMillis = 250),
    label = "hiddenDuringTour",
  ).value
  // Starts as the empty Modifier, so visible content gets no extra pointer handling.
  var blockerModifier: Modifier = Modifier
  if (hidden) {
    // A constant key keeps one pointerInput coroutine alive for the whole hidden period. When
    // hidden turns false the modifier is dropped, which ends that coroutine.
    val blocker = Unit
    // Swallows every touch while the content is hidden.
    blockerModifier = Modifier.pointerInput(blocker) {
      awaitEachGesture {
        // The loop never exits, so a single gesture block lasts as long as the modifier is in
        // place and marks each pointer change consumed.
        while (true) {
          val event = awaitPointerEvent()
          event.changes.forEach { change -> change.consume() }
        }
      }
    }
  }
  // Alpha and the optional blocker both sit on the Box that wraps the content.
  Box(modifier = Modifier.alpha(contentAlpha).then(blockerModifier)) { content() }
}

/**
 * Renders the tour sheet body: a banner card when the session has a banner, otherwise a tour-stop
 * article card that fades in as the sheet is dragged open. It reports banner visibility, measured
 * banner height, expansion and sheet value changes to the session. It also opens a
 * CatalogItemDialog for any item that is tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TourSheet(sheetState: SheetState, playerHeight: Dp, bannerHeightCap: Dp) {
  val session: GuidedTourSession = koinViewModel()
  val density = LocalDensity.current
  val scope = rememberCoroutineScope()
  val title by session.titleFlow.collectAsState()
  val article by session.articleFlow.collectAsState()
  val banner by session.bannerFlow.collectAsState()
  val narrationArmed by session.narrationArmed.collectAsState()

  // Drives the dialog at the end of this function; null means no dialog is shown.
  var selectedItem by remember { mutableStateOf<CatalogItem?>(null) }
  var measuredBannerHeight by remember { mutableStateOf<Dp?>(null) }
  var bannerVisible by remember { mutableStateOf(false) }

  val selectedDetail by session.selectedDetail.collectAsState()
  // Keyed on whether banner is null rather than on banner itself, so replacing one banner with
  // another does not rerun it. partialExpand suspends, so the session hears about visibility only
  // after the sheet has moved.
  LaunchedEffect(banner == null) {
    bannerVisible = banner != null
    if (bannerVisible) {
      sheetState.partialExpand()
    }
    session.syncBannerVisibility(isVisible = bannerVisible)
  }
  // Reports a height only once the banner is visible and onSizeChanged has supplied a value. It
  // reruns when either of those changes.
  LaunchedEffect(bannerVisible, measuredBannerHeight) {
    val height = measuredBannerHeight
    if (bannerVisible && height != null) {
      session.onBannerMeasured(height)
    }
  }

  val detailHeight = selectedDetail
  // With a selected detail height, the frame is at least TourBannerMinHeight. With none, it
  // animates back to TourBannerCollapsedHeight over 700 ms.
  val frameHeight by animateDpAsState(
    targetValue = if (detailHeight != null) maxOf(detailHeight, TourBannerMinHeight) else TourBannerCollapsedHeight,
    animationSpec = tween(durationMillis = 700, easing = FastOutSlowInEasing),
    label = "tourBannerFrame",
  )

  // expand suspends, so onSheetExpanded runs only after the expand call returns. Nothing happens
  // when narration is disarmed.
  LaunchedEffect(narrationArmed) {
    if (narrationArmed) {
      sheetState.expand()
      session.onSheetExpanded()
    }
  }

  // snapshotFlow emits only when currentValue actually changes, so the session gets each new
  // settled value once. The effect restarts if a different sheetState is passed in.
  LaunchedEffect(sheetState) {
    snapshotFlow { sheetState.currentValue }
      .collect { value -> session.onSheetValueChanged(value) }
  }

  val windowHeight = LocalWindowInfo.current.containerSize.height.toFloat()
  val playerHeightPx = with(density) { playerHeight.toPx() }
  val cardHeightPx = with(density) { (TourSheetHandleHeight + bannerHeightCap).toPx() }
  // How far the sheet has been dragged from the player height up to the full card height (0..1).
  val cardProgress = remember(sheetState, windowHeight, playerHeightPx, cardHeightPx) {
    derivedStateOf {
      // requireOffset throws before the sheet is laid out. Falling back to windowHeight gives a
      // negative numerator, so progress is clamped to 0.
      val offset = runCatching { sheetState.requireOffset() }.getOrDefault(windowHeight)
      val range = cardHeightPx - playerHeightPx
      // Example: window 2000 px, player 300 px, card 900 px gives a range of 600. An offset of
      // 1400 then gives (2000-1400-300)/600 = 0.5. A range of zero or less returns 0 instead of
      // dividing by it.
      if (range <= 0f) 0f else ((windowHeight - offset - playerHeightPx) / range).coerceIn(0f, 1f)
    }
  }
  // Above half progress the article card is drawn over the banner layer, because the two zIndex
  // values swap at this point.
  val cardInFront by remember { derivedStateOf { cardProgress.value > 0.5f } }
  // True as soon as the sheet passes the player height; this gates composing the article Column.
  val cardShown by remember { derivedStateOf { cardProgress.value > 0f } }

  val tourEnding by session.tourEnding.collectAsState()
  // Copies tourEnding after composition; the exit fade applies while either flag is true.
  var exitStarted by remember { mutableStateOf(false) }
  LaunchedEffect(tourEnding) {
    exitStarted = tourEnding
  }
  val exitAlpha by animateFloatAsState(
    targetValue = if (tourEnding) 0f else 1f,
    animationSpec = tween(durationMillis = 450),
    label = "tourBannerExit",
  )

  Box(modifier = Modifier.fillMaxWidth()) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .zIndex(if (cardInFront) 0f else 1f)
        .graphicsLayer {
          // Away from the tour end, fade is 1. With no banner, the layer fades as the card rises;
          // for example, progress 0.25 gives alpha 0.75.
          val fade = if (exitStarted || tourEnding) exitAlpha else 1f
          alpha = if (banner != null) fade else fade * (1f - cardProgress.value)
        },
    ) {
      // Cross-fades over 300 ms whenever a banner appears or disappears; the false state renders
      // nothing.
      AnimatedContent(
        targetState = banner != null,
        transitionSpec = { fadeIn(tween(durationMillis = 300)) togetherWith fadeOut(tween(durationMillis = 300)) },
        label = "tourSheetBanner",
      ) { hasBanner ->
        if (hasBanner) {
          TourBannerCard(
            title = title,
            onItemClick = { item -> selectedItem = item },
            onClose = { session.dismissBanner() },
            modifier = Modifier
              .fillMaxWidth()
              .height(frameHeight)
              .onSizeChanged { size -> measuredBannerHeight = with(density) { size.height.toDp() } },
          )
        }
      }
    }

    val currentArticle = article
    // Composed only when there is no banner, an article exists, and the sheet is dragged past the
    // player height.
    if (banner == null && currentArticle != null && cardShown) {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .height(bannerHeightCap)
          .padding(top = TourCardTopOffset)
          .zIndex(if (cardInFront) 1f else 0f)
          .graphicsLayer { alpha = cardProgress.value },
      ) {
        TourSheetHeader(title = title)

        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
          TourStopCard(
            stop = currentArticle,
            onObjectClick = { name -> scope.launch { selectedItem = currentArticle.findItem(name) } },
            onClose = { session.closeArticle() },
            contentPadding = TourCardContentPadding,
            showHeader = false,
          )

          // Places the items row at the bottom, over the stop card.
          Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            TourItemsRow(
              modifier = Modifier.widthIn(max = TourContentMaxWidth),
              onItemClick = { item -> selectedItem = item },
              showLabels = false,
              isExpanded = false,
            )
          }
        }
      }
    }
  }

  val item = selectedItem
  if (item != null) {
    // Both dismiss callbacks clear the selection. The last argument is null instead of a go-to
    // action when isTargetUnavailable(item) is true.
    CatalogItemDialog(
      item,
      { selectedItem = null },
      { selectedItem = null },
      if (isTargetUnavailable(item)) {
        null
      } else {
        {
          // Tells the session, collapses the sheet in a background coroutine, and closes the
          // dialog without waiting for the animation.
          session.goTo(item)
          scope.launch { sheetState.partialExpand() }
          selectedItem = null
        }
      },
    )
  }
}

/**
 * Two-line sheet header. The title is uppercased with Locale.ROOT, so the result does not depend
 * on the device language, and is cut with an ellipsis after two lines. Below it sits a single-line
 * fixed string resource.
 */
@Composable
fun TourSheetHeader(title: String) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(horizontal = 26.dp)
      .padding(top = 11.dp, bottom = 12.dp),
    verticalArrangement = Arrangement.spacedBy(2.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      text = title.uppercase(Locale.ROOT),
      color = TourSheetTextColor,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2,
      style = textStyle(TypographyStyle.TitleH3),
    )
    Text(
      text = stringResource(R.string.live_tour_title2),
      color = TourSheetTextColor,
      maxLines = 1,
      style = textStyle(TypographyStyle.BodySecondary),
    )
  }
}

/**
 * Collects playback and stop state from the session and hands it to uniTourPlayerContent through a
 * TourPlayerControls. Both calls take positional arguments, so the order must match their
 * parameter lists.
 */
@Composable
fun TourSheetPlayer(onStopDetails: (TourStop) -> Unit, modifier: Modifier = Modifier) {
  val session: GuidedTourSession = koinViewModel()
  val title by session.titleFlow.collectAsState()
  val stops by session.stops.collectAsState()
  val viewedStopIds by session.viewedStopIds.collectAsState()
  val narrationEnabled by session.narrationEnabled.collectAsState()
  val elapsedSeconds by session.elapsedSeconds.collectAsState()
  val durationSeconds by session.durationSeconds.collectAsState()
  val canSkipBack by session.canSkipBack.collectAsState()
  val isPlaying by session.isPlaying.collectAsState()
  val narrationLanguage by session.narrationLanguage.collectAsState()
  // Telescope mode turns off the narration flags below and enables the telescope sync action.
  val isTelescope = session.deviceFlow.collectAsState().value == DeviceFlow.Telescope
  val currentIndex by session.currentIndex.collectAsState()
  val banner by session.bannerFlow.collectAsState()
  val currentTrack by session.currentTrack.collectAsState()
  val playerState by session.playerState.collectAsState()
  val progressState by session.progressState.collectAsState()

  // The viewed flag checks the stop at currentIndex; an out-of-range index makes getOrNull give a
  // null id to contains. The narration flag is true only when narration is enabled and the device
  // is not a telescope.
  val subtitle = session.buildPlayerSubtitle(
    currentTrack,
    viewedStopIds.contains(stops.getOrNull(currentIndex)?.id),
    narrationEnabled && !isTelescope,
    narrationLanguage,
    currentIndex,
    elapsedSeconds,
    durationSeconds,
  )

  // NarrationUnavailable is emitted in addition to the player, not in place of it.
  if (!session.isNarrationReady()) {
    NarrationUnavailable()
  }
  val controls = TourPlayerControls(
    playerState,
    { state -> session.onPlayerStateChange(state) },
    progressState,
    { stops.getOrNull(currentIndex)?.let(onStopDetails) },
    { session.playNextStop() },
    viewedStopIds,
    !narrationEnabled || isTelescope,
    true,
    false,
    isTelescope,
    if (canSkipBack) {
      { session.skipBack() }
    } else {
      null
    },
    isPlaying,
    if (isTelescope) {
      { session.syncWithTelescope() }
    } else {
      null
    },
  )
  // The caller's modifier is capped at TourContentMaxWidth.
  val contentModifier = modifier.widthIn(max = TourContentMaxWidth)

  uniTourPlayerContent(
    title,
    stops,
    currentIndex,
    banner,
    subtitle,
    currentTrack,
    { position -> session.seekTo(position) },
    { session.togglePlayback() },
    false,
    { index -> session.selectStop(index) },
    contentModifier,
    true,
    TourPlayerPadding,
    controls,
    { session.closePlayer() },
  )
}

/**
 * Overlays TourSheet on the home content while the session's panel is visible. The home content
 * disappears at once when the panel opens and fades back over 250 ms when it closes. The sheet
 * position from before the panel opened is restored afterwards, and home visibility and panel
 * state are reported to the session.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UniHomeTourSheetContent(
  sheetState: SheetState,
  playerHeight: Dp,
  bannerHeightCap: Dp,
  content: @Composable () -> Unit,
) {
  val session: GuidedTourSession = koinViewModel()
  val panelVisible by session.panelVisibleFlow.collectAsState()
  val pendingItem by session.pendingItem.collectAsState()
  // Takes its first value from panelVisible; after that it only changes in the panelVisible effect
  // at the end.
  var homeContentVisible by remember { mutableStateOf(!panelVisible) }
  LaunchedEffect(homeContentVisible) { session.onHomeContentVisibilityChanged(homeContentVisible) }

  val blurAlpha = animateFloatAsState(
    targetValue = if (homeContentVisible) 1f else 0f,
    animationSpec = if (homeContentVisible) tween(durationMillis = 250) else snap(),
    label = "homeTourContentAlpha",
  ).value

  Box(modifier = Modifier.fillMaxSize()) {
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight(align = Alignment.Top, unbounded = true)
        .height(bannerHeightCap)
        .alpha(blurAlpha),
    ) {
      content()
      // Composed after content so it sits on top and takes the clicks.
      if (!homeContentVisible) {
        // Keeps the hidden home content from receiving clicks.
        Box(
          modifier = Modifier
            .matchParentSize()
            .clickable(
              interactionSource = remember { MutableInteractionSource() },
              indication = null,
              onClick = {},
            ),
        )
      }
    }

    // ExitTransition.None removes TourSheet immediately when the panel hides, while the entry
    // still fades in.
    androidx.compose.animation.AnimatedVisibility(
      visible = panelVisible,
      enter = fadeIn(tween(durationMillis = 250)),
      exit = ExitTransition.None,
    ) { TourSheet(sheetState = sheetState, playerHeight = playerHeight, bannerHeightCap = bannerHeightCap) }
  }

  // OK confirms the pending item; Cancel and dismissing outside the dialog both discard it.
  if (pendingItem != null) {
    AlertDialog(
      onDismissRequest = { session.dismissPendingItem() },
      confirmButton = {
        TextButton(onClick = { session.confirmPendingItem() }) {
          Text(text = stringResource(android.R.string.ok))
        }
      },
      dismissButton = {
        TextButton(onClick = { session.dismissPendingItem() }) {
          Text(text = stringResource(android.R.string.cancel))
        }
      },
      title = { Text(text = stringResource(R.string.tour_pending_item_title)) },
      containerColor = DialogContainerColor,
    )
  }

  // Starts at the initial value, so the first effect run skips all sheet work and only syncs.
  var lastPanelVisible by remember { mutableStateOf(panelVisible) }
  var lastSheetValue by remember { mutableStateOf<SheetValue?>(null) }
  LaunchedEffect(panelVisible) {
    if (panelVisible != lastPanelVisible) {
      lastPanelVisible = panelVisible
      if (panelVisible) {
        // Remembers the sheet value before collapsing to partial, so it can be restored later.
        lastSheetValue = sheetState.currentValue
        homeContentVisible = false
        sheetState.partialExpand()
      } else {
        homeContentVisible = true
        // Re-expands only if the sheet was Expanded when the panel opened, then forgets that
        // value.
        if (lastSheetValue == SheetValue.Expanded) {
          sheetState.expand()
        }
        lastSheetValue = null
      }
    }
    // Runs on every pass of this effect, including the first. It comes after any partialExpand or
    // expand call, both of which suspend.
    session.syncUniHomeContent(panelVisible)
  }
}
