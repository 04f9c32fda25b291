/*
 * Draws the home screen as a callable object whose constructor carries the state holders,
 * references and flags it reads and writes. Its invoke stacks layers in one Box: backdrop,
 * overlays and bottom pills, then top corner controls, a scrim over the home sheet, a session
 * banner, two notification lists and an animated alert card. Data arrives through flows from the
 * view model, session controller, message center, guide controller and alert manager.
 * LaunchedEffect blocks keyed on list sizes and queue state feed changes back to the session
 * controller. Shared states such as shownFlag, sheetShown and selectedItem are also written here
 * or handed to helpers that receive them.
 */
package app.home

import alert.AlertManager
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import backdrop.HomeBackdrop
import banner.BannerText
import banner.SessionBanner
import data.HomeDataViewModel
import device.BlockingMessage
import device.DeviceController
import guide.GuideController
import guide.GuideStep
import guide.GuideTooltip
import guide.TooltipPosition
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import layout.ScreenInfo
import loading.LoadingController
import navigation.HomeNavigator
import notification.MessageCenter
import notification.NotificationList
import notification.NotificationQueue
import org.koin.compose.koinInject
import overlay.FullScreenOverlay
import session.ActiveSession
import session.SessionController
import settings.SettingsNavigator
import app.theme.AppColors
import ui.RoundIconButton

/**
 * Ref.ObjectRef fields are read through element on each composition, so swapping the wrapped
 * MutableState takes effect on the next recomposition. rtlRef is a plain BooleanRef rather than
 * snapshot state, so changing it does not by itself trigger recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
class HomeScreen2(
    private val sheetVisibleRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val topOffset: Dp,
    private val bottomSheetState: BottomSheetScaffoldState,
    private val scrimEnabled: Boolean,
    private val scope: CoroutineScope,
    private val viewModel: HomeDataViewModel,
    private val notifications: MessageCenter,
    private val context: Context,
    private val navBarHeight: Dp,
    private val toastHost: NotificationQueue,
    private val bannerHost: NotificationQueue,
    private val eventState: AlertManager,
    private val listState: DeviceController,
    private val rtlRef: Ref.BooleanRef,
    private val shownFlag: MutableState<Boolean>,
    private val dialogRef: Ref.ObjectRef<MutableState<Boolean>>,
    private val selectedItem: MutableState<Any?>,
    private val sheetShown: MutableState<Boolean>,
    private val contentVisible: MutableState<Boolean>,
    private val navigator: HomeNavigator,
    private val bottomOffsetState: MutableState<Dp>,
    private val pillsEnabled: Boolean,
    private val extraPillsEnabled: Boolean,
    private val extraPillHeight: Dp,
    private val styleRef: Ref.ObjectRef<MutableState<PillsStyle>>,
    private val showExtraPill: MutableState<Boolean>,
    private val pillItems: MutableState<PillsData>,
    private val pillStyle: MutableState<PillsSelection>,
    private val pillsVisible: MutableState<Boolean>,
    private val pillConfig: MutableState<PillsConfig>,
    private val pillSpacing: MutableState<Dp>,
    private val navExpanded: MutableState<*>,
    private val settingsNav: SettingsNavigator
) {

    // Composable operator, so an instance is called like a function with padding values.
    @Composable
    operator fun invoke(it: PaddingValues) {
        // Children are drawn in order, so later layers such as the alert card sit above earlier
        // ones.
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
                HomeBackdrop(Modifier.fillMaxSize())

                // A blocking device message clears the flag
                val messages by listState.messages.collectAsState()
                // The check runs on every composition; the inner guard writes the flag only when
                // it is still true, so it is not rewritten when already false.
                if (messages.any { it is BlockingMessage }) {
                    if (shownFlag.value) {
                        shownFlag.value = false
                    }
                }

                // The overlay gets the same MutableState it is gated on; its close callback passes
                // the sheet and selection states to closeOverlay.
                if (sheetVisibleRef.element.value) {
                    FullScreenOverlay(sheetVisibleRef.element) {
                        closeOverlay(scope, listState, dialogRef, selectedItem, sheetShown)
                    }
                }

                // With no enter transition given, the default is used; hiding fades the launch
                // overlay out over 500 ms.
                AnimatedVisibility(
                    visible = contentVisible.value,
                    exit = fadeOut(animationSpec = tween(durationMillis = 500)),
                    content = HomeComposables.launchOverlay
                )

                // The loading controller comes from Koin, and the loading overlay follows its
                // isLoading flow.
                val loadingController: LoadingController = koinInject()
                AnimatedVisibility(
                    visible = loadingController.isLoading.collectAsState().value,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    content = HomeComposables.loadingOverlay
                )

                // Dismissing hands both sheetShown and selectedItem to dismissSheet, and the sheet
                // content receives the same states.
                if (sheetShown.value) {
                    ModalBottomSheet(
                        onDismissRequest = { dismissSheet(sheetShown, selectedItem) },
                        containerColor = AppColors.sheetBackground,
                        dragHandle = HomeComposables.sheetDragHandle
                    ) {
                        HomeSheetContent(sheetShown, listState, navigator, scope, selectedItem, shownFlag, dialogRef)
                    }
                }

                // While the guide is active its overlay is shown and the bottom pills are removed
                // by the check below.
                val guideActive by GuideController.isActive.collectAsState()
                AnimatedVisibility(
                    visible = guideActive,
                    enter = fadeIn(animationSpec = tween(250)),
                    exit = fadeOut(animationSpec = tween(250))
                ) {
                    GuideOverlay(bottomOffsetState)
                }

                // Alignment switches to BottomEnd for right-to-left, but the inner content draws
                // only when not right-to-left, so in that case the box stays empty.
                if (!sheetVisibleRef.element.value && !guideActive) {
                    Box(
                        modifier = Modifier
                            .padding(bottom = bottomOffsetState.value)
                            .align(if (rtlRef.element) Alignment.BottomEnd else Alignment.BottomStart)
                    ) {
                        if (!rtlRef.element) {
                            // Target height picks extraPillHeight when both pill switches are on,
                            // else 60 dp if showExtraPill is set, else 0. With pillsEnabled true,
                            // extraPillsEnabled false and showExtraPill true, the target is 60 dp;
                            // the spring animates between targets.
                            val pillsExtra by animateDpAsState(
                                targetValue = if (pillsEnabled && extraPillsEnabled) {
                                    extraPillHeight
                                } else if (showExtraPill.value) {
                                    60.dp
                                } else {
                                    0.dp
                                },
                                animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
                                label = "pillsExtra"
                            )
                            // Current values of the pill states are read here, so any change
                            // recomposes the pills; the trailing lambda supplies the panel
                            // content.
                            HomePills(
                                pillItems.value,
                                styleRef.element.value,
                                pillStyle.value,
                                pillsVisible.value,
                                pillConfig.value,
                                pillSpacing.value,
                                navBarHeight,
                                pillsExtra
                            ) {
                                PillsPanel(
                                    navExpanded, listState, settingsNav, shownFlag, scope, toastHost, context,
                                    pillsVisible
                                )
                            }
                        }
                    }
                }
            }

            // Top-left controls are hidden while the full-screen overlay is up, using the same
            // start and top padding as the right column.
            if (!sheetVisibleRef.element.value) {
                Column(
                    modifier = Modifier.padding(start = 28.dp, top = 18.dp + topOffset),
                    verticalArrangement = Arrangement.spacedBy(15.dp)
                ) {
                    val guideStep by GuideController.currentStep.collectAsState()
                    if (!rtlRef.element) {
                        Box {
                            RoundIconButton(2131231312, { toggleMenu(scope, pillsVisible) })
                            // The tooltip appears only during the Settings guide step, pushed 50
                            // dp down from the button's bottom-start corner.
                            if (guideStep == GuideStep.Settings) {
                                GuideTooltip(
                                    context.getString(2131887351),
                                    TooltipPosition.Top,
                                    0f,
                                    onClick = { onSettingsTipClick() },
                                    modifier = Modifier
                                        .align(Alignment.BottomStart)
                                        .padding(top = 50.dp)
                                )
                            }
                        }
                    }
                }
            }

            // Right-side action buttons mirror the left column: 28 dp end padding and top at 18 dp
            // plus topOffset.
            Box(modifier = Modifier.fillMaxWidth()) {
                if (!sheetVisibleRef.element.value) {
                    Column(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 18.dp + topOffset, end = 28.dp),
                        verticalArrangement = Arrangement.spacedBy(15.dp)
                    ) {
                        HomeActionButtons()
                    }
                }
            }

            // Scrim behind the home sheet: darker when expanded, lighter while hinting
            val expanded = bottomSheetState.bottomSheetState.targetValue == SheetValue.Expanded
            // targetValue is used instead of the current value, so the scrim starts changing as
            // soon as the sheet heads to Expanded. Expanded gives 0.5 alpha over 300 ms; not
            // expanded with scrimEnabled gives 0.4 over 250 ms; otherwise 0 over 200 ms.
            val hinting = scrimEnabled && !expanded
            val scrimAlpha by animateFloatAsState(
                targetValue = if (expanded) 0.5f else if (hinting) 0.4f else 0f,
                animationSpec = tween(if (expanded) 300 else if (hinting) 250 else 200),
                label = "homeSheetScrim"
            )
            // At zero alpha the box is skipped so taps reach the content below; otherwise the
            // clickable consumes taps with no ripple and passes hinting to onScrimClick.
            if (scrimAlpha > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = scrimAlpha))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { onScrimClick(scope, hinting, bottomSheetState) }
                )
            }

            val sessionController: SessionController = koinInject()
            val sessionState by sessionController.state.collectAsState()
            val entries by viewModel.entries.collectAsState()
            val pendingTransfers by viewModel.pendingTransfers.collectAsState()
            val pendingTasks by viewModel.pendingTasks.collectAsState()
            // Emptiness is taken from the queue's current item list and recomputed on each
            // composition.
            val queueEmpty = viewModel.queue.items.collectAsState().value.isEmpty()
            val hasQueued = !queueEmpty

            // Effects keyed by size rerun only when the count changes, not when items change at
            // the same count; each run uses the values captured at that composition.
            LaunchedEffect(entries.size) {
                syncEntries(sessionController, hasQueued, entries, pendingTransfers, pendingTasks)
            }
            LaunchedEffect(pendingTransfers.size) {
                syncTransfers(sessionController, pendingTransfers)
            }
            LaunchedEffect(pendingTasks.size) {
                syncTasks(sessionController, pendingTasks)
            }
            // Reruns whenever the queue flips between empty and non-empty.
            LaunchedEffect(hasQueued) {
                syncQueue(hasQueued, sessionController)
            }

            // A session is present only when the controller state is an ActiveSession.
            val session = (sessionState as? ActiveSession)?.session
            val message by notifications.message.collectAsState()
            // The session name wins over a message when both exist.
            val bannerText = session?.let { BannerText(it.name) } ?: message?.let { BannerText(it) }
            // && binds tighter than ||, so the banner shows for an active session with no pending
            // transfers, tasks or queue, or for any message. Session present, one pending task and
            // no message gives false.
            val showBanner = session != null && pendingTransfers.isEmpty() && pendingTasks.isEmpty() && queueEmpty ||
                message != null
            // Both callbacks pass the message captured at this composition.
            SessionBanner(
                showBanner,
                bannerText,
                { confirmBanner(notifications, sessionController, message) },
                { dismissBanner(notifications, sessionController, message) },
                context.getString(2131886353),
                context.getString(2131886351),
                0,
                ScreenInfo.isWide(),
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = topOffset)
            )

            // Bottom padding is 16 + 87 dp plus the nav bar height, plus 60 dp when the extra pill
            // shows. A 48 dp nav bar gives 151 dp, or 211 dp with the extra pill.
            val notifBottom by animateDpAsState(
                targetValue = 16.dp + (87.dp + navBarHeight) + (if (showExtraPill.value) 60 else 0).dp,
                animationSpec = spring(dampingRatio = 0.8f, stiffness = 400f),
                label = "notifBottom"
            )
            NotificationList(
                toastHost.notifications,
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = notifBottom)
            )

            // Read once and shared by the banner list and the alert card.
            val isWide = ScreenInfo.isWide()
            NotificationList(
                bannerHost.notifications,
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 18.dp + topOffset)
                    .padding(horizontal = 78.dp),
                true,
                isWide,
                true
            )

            val currentAlert by eventState.currentAlert.collectAsState()
            // Reruns on every alert change, including when it turns null.
            LaunchedEffect(currentAlert) {
                trackAlert(eventState, currentAlert)
            }
            // Keeps the last alert so it stays drawn while fading out
            val lastAlert = remember { mutableStateOf(currentAlert) }
            // Only non-null alerts are stored, so during the exit fade the card still shows the
            // last alert rather than null.
            if (currentAlert != null) {
                lastAlert.value = currentAlert
            }
            // Enters by sliding down from one full height above while fading in over 300 ms; exits
            // by fading only.
            AnimatedVisibility(
                visible = currentAlert != null,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 18.dp + topOffset)
                    .padding(horizontal = 84.dp),
                enter = slideInVertically(tween(300)) { -it } + fadeIn(tween(300)),
                exit = fadeOut(tween(300))
            ) {
                AlertCard(lastAlert, isWide)
            }
        }
    }
}
