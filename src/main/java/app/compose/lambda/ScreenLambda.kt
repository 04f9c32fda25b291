/*
 * Routes one three-argument call to one of many bodies chosen by kind, most of them Compose UI
 * fragments and a few that hand the arguments to coroutine channel, mutex and semaphore helpers.
 * The constructor fixes target and kind; each invoke casts target to the type its branch expects,
 * so a mismatched pair fails with a ClassCastException only when invoked, not when built. For UI
 * branches the three arguments are the receiver scope, the Composer and the change flags, which
 * the private compose helper casts and passes to the branch body. Compose branches and kind 14
 * return Unit, while the helper branches return their helper's result.
 */
package app.compose.lambda

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Surface
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.ContextAction
import app.bluetooth.BluetoothScanViewModel
import app.bluetooth.actions.BluetoothAction
import app.catalog.ui2.GotoManualSheet
import app.common.StaticAction
import app.components.PrimaryButtons
import app.branelix.FirmwareUpdatePreview
import app.branelix.RecoveryModeScreens
import app.ext.bottomPanel
import app.logging.logEvent
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.firmware.FirmwareUpdateController
import app.focus.actions.FocusHelperContent
import device.UniDevice
import app.hub.labels.DeviceLabels
import app.onboarding.actions.OnboardingAction
import app.onboarding.highlight.ButtonHighlight
import app.onboarding.highlight.HighlightSide
import onboarding2.OnboardingStore
import app.onboarding3.OnboardingPermissionSheet
import app.onboarding5.OnboardingStepView
import app.playlist.ModeEntered
import app.playlist.ModeExited
import app.playlist.PlaylistState
import app.onboarding2.ScreenConfiguration
import app.solarfilter.SolarFilterPage
import app.theme.UniColors
import app.theme.UniTextStyle
import app.theme.UniTypography
import app.tour2.ArticleDownloadState
import app.tour2.ArticleTimeline
import app.tour2.DownloadInProgress
import app.ui.compose2.OfflineArticleButtonIcons
import app.ui.compose2.ScreenComponents
import app.ui.compose2.TourAudioMenuComponents
import app.ui.compose2.TourPlayerState
import app.ui.modifier.roundedCorners
import app.ui.scaffold.AppUtils
import app.ui.scaffold.DeviceUtils
import app.ui.testing.automationTag
import app.ui.theme.UniTextStyles
import app.ui.theme.UniTheme
import app.uni.models.TourAudioNotice
import app.uni.models.UniTourStop
import app.coroutine.WatchLaterStore
import com.airbnb.lottie.LottieComposition
import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState
import gallery.ui.components.GalleryDetailInfoPanel
import gallery.ui.components.GalleryDetailMetadata
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.selects.SelectInstance
import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

/**
 * Screen lambda. [kind] selects the body; [target] is the captured object.
 */
@Suppress("UNCHECKED_CAST")
class ScreenLambda(@JvmField val target: Any?, @JvmField val kind: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Any kind without its own branch, 13 included, falls to the else branch and is treated as a
     * ScreenConfiguration target.
     */
    override operator fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? = when (kind) {
        0 -> compose<RowScope>(o1, o2, o3) {
            // The store is the remember key, so the click callback is rebuilt only when a
            // different store is captured, not on every recomposition.
            val store = target as WatchLaterStore
            Text(
                text = stringResource(2131888876),
                modifier = Modifier.clickable(onClick = remember(store) { CallbackLambda(store, 0) }),
                color = UniColors.textSecondary,
                textDecoration = TextDecoration.Underline,
                style = UniTypography.style(UniTextStyle.BodyCaption),
            )
        }
        // Target must be a parameterless composable; the RowScope receiver is not used by it.
        1 -> compose<RowScope>(o1, o2, o3) {
            (target as @Composable () -> Unit)()
        }
        // A null target renders nothing, and the AnimatedVisibilityScope receiver is ignored.
        2 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            (target as ArticleTimeline?)?.let { ScreenComponents.uniTourAutoAdvanceBar(it, null) }
        }
        3 -> compose<Pair<ImageVector, Boolean>>(o1, o2, o3) {
            // The receiver is the Pair itself, destructured into the icon and the saved flag.
            val (icon, isSaved) = this
            // Saved wins over the download state: (icon, true) shows the saved icon even while
            // target is DownloadInProgress, and target is not even cast in that case.
            if (isSaved) {
                OfflineArticleButtonIcons.savedIcon(icon)
            } else if ((target as ArticleDownloadState) == DownloadInProgress) {
                OfflineArticleButtonIcons.downloadingIcon(icon)
            } else {
                // Fallback for neither saved nor downloading: the plain icon, with no content
                // description.
                Icon(icon, null, Modifier.size(OfflineArticleButtonIcons.iconSize), tint = UniColors.textPrimary)
            }
        }
        4 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            val notice = target as TourAudioNotice?
            // keeps the last notice while the exit animation runs
            val lastNotice = remember { mutableStateOf(notice) }
            if (notice != null) {
                // A null notice leaves the stored value untouched, so the banner keeps drawing the
                // previous notice; nothing is drawn only while no non-null notice has been seen
                // yet.
                lastNotice.value = notice
            }
            lastNotice.value?.let { TourAudioMenuComponents.noticeBanner(it) }
        }
        5 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            // A null stop or a null detail gives an empty label, so the one-line Text is still
            // laid out.
            val detail = (target as UniTourStop?)?.detail
            // The Context for describe comes from LocalContext at the point of composition.
            val label = detail?.let { AppUtils.describe(it, LocalContext.current) }
            Text(
                text = label ?: "",
                color = UniColors.textTertiary,
                maxLines = 1,
                style = UniTypography.style(UniTextStyle.BodyCaption),
            )
        }
        6 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            // The player state itself must be non-null, but its timeline may be null.
            val timeline = (target as TourPlayerState).timeline
            // keeps the last timeline while the exit animation runs
            val lastTimeline = remember { mutableStateOf(timeline) }
            // Same retention as the notice branch: a null timeline keeps the last non-null one on
            // screen.
            if (timeline != null) {
                lastTimeline.value = timeline
            }
            lastTimeline.value?.let { ScreenComponents.uniTourAutoAdvanceBar(it, null) }
        }
        7 -> compose<ScreenConfiguration>(o1, o2, o3) {
            // The Surface content is built through rememberComposableLambda with a fixed integer
            // key and tracking on, wrapping FocusHelperContent around the captured activity; the
            // ScreenConfiguration receiver is unused.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = UniTheme.colors().background,
                content = rememberComposableLambda(
                    -1313176395,
                    true,
                    FocusHelperContent(target as FocusHelperActivity, 3),
                ) as @Composable () -> Unit,
            )
        }
        8 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            Box {
                // matchParentSize lets the scrim take the outer Box's size, which the info panel
                // sets, so the gradient covers exactly the panel area, from fully transparent at
                // the top to 0.9 black at the bottom.
                Box(
                    Modifier.fillMaxWidth().matchParentSize().background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = 0f),
                                Color.Black.copy(alpha = 0.7f),
                                Color.Black.copy(alpha = 0.9f),
                            ),
                        ),
                    ),
                )
                // The panel is lifted 88dp plus the navigation bar inset from the bottom edge.
                GalleryDetailInfoPanel.panel(
                    target as GalleryDetailMetadata,
                    Modifier.padding(bottom = 88.dp).navigationBarsPadding(),
                )
            }
        }
        // o1 must be a SelectInstance; o2 and o3 pass through uncast and the helper's result is
        // returned as is.
        9 -> BufferedChannel.b(target as BufferedChannel<*>, o1 as SelectInstance<*>, o2, o3)
        10 -> compose<ScreenConfiguration>(o1, o2, o3) {
            // The pager state is the captured target, while the ScreenConfiguration receiver is
            // handed to SolarFilterPage for each page's content.
            HorizontalPager(
                state = target as PagerState,
                verticalAlignment = Alignment.Top,
                pageContent = rememberComposableLambda(
                    1945919549,
                    true,
                    SolarFilterPage(this, 1),
                ) as @Composable PagerScope.(Int) -> Unit,
            )
        }
        // Same shape as kind 9: o1 must be a SelectInstance and the helper's result is returned.
        11 -> MutexImpl.c(target as MutexImpl, o1 as SelectInstance<*>, o2, o3)
        // o1 must be a Throwable, o2 Unit and o3 a CoroutineContext; any other argument type
        // throws before the helper runs.
        12 -> SemaphoreAndMutexImpl.a(target as SemaphoreAndMutexImpl, o1 as Throwable, o2 as Unit, o3 as CoroutineContext)
        // The wrapped function's result is dropped and Unit returned, so callers of this kind
        // never see a value.
        14 -> {
            (target as Function3<Int, Int, Boolean, Any?>).invoke(o1 as Int, o2 as Int, o3 as Boolean)
            Unit
        }
        15 -> compose<BoxWithConstraintsScope>(o1, o2, o3) {
            val highlight = target as ButtonHighlight
            // Placement ordinal 0 maps to Trailing and 1 to Leading; any other ordinal throws
            // NoWhenBranchMatchedException.
            val side = when (highlight.placement.ordinal) {
                0 -> HighlightSide.Trailing
                1 -> HighlightSide.Leading
                else -> throw NoWhenBranchMatchedException()
            }
            // The bubble takes 52% of the available width: a 360dp maxWidth gives a 187.2dp
            // bubble.
            val bubbleWidth = maxWidth * 0.52f
            Row(modifier = Modifier.fillMaxSize().padding(vertical = 16.dp)) {
                // In Trailing the bubble comes before the weighted spacer, so it sits at the row's
                // start; Leading reverses the order and pushes it to the end.
                if (side == HighlightSide.Trailing) {
                    OnboardingStepView.highlightBubble(highlight, bubbleWidth)
                    Spacer(Modifier.weight(1f))
                } else {
                    Spacer(Modifier.weight(1f))
                    OnboardingStepView.highlightBubble(highlight, bubbleWidth)
                }
            }
        }
        // The captured value is cast to a nullable LottieComposition, so a null composition is
        // passed through as is; the size is computed from maxWidth and maxHeight.
        16 -> compose<BoxWithConstraintsScope>(o1, o2, o3) {
            T.l.a(
                (target as T.q).value as LottieComposition?,
                Modifier.size(Hb.p.D(maxWidth, maxHeight) as Dp),
            )
        }
        17 -> compose<() -> Unit>(o1, o2, o3) {
            val store = target as OnboardingStore
            // The close action is remembered per store; the () -> Unit receiver is not used.
            OnboardingPermissionSheet.closeButton(remember(store) { OnboardingAction(store, 0) })
        }
        18 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                val device = target as UniDevice
                // The display name is upper-cased and clipped to one line with an ellipsis, at
                // 16sp semi-bold.
                Text(
                    text = DeviceLabels.displayName(device).uppercase(),
                    color = UniColors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = UniTypography.style(UniTextStyle.BodySecondary).copy(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                // A null default name hides the second line as well.
                val defaultName = DeviceUtils.defaultName(device)
                // the device's own name is shown only when it differs from the default one
                if (defaultName != null && defaultName != device.name) {
                    Text(
                        text = device.name,
                        color = UniColors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = UniTypography.style(UniTextStyle.BodyOverline),
                    )
                }
            }
        }
        19 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            Row(
                modifier = Modifier.fillMaxWidth()
                    .roundedCorners(8)
                    .background(UniColors.surface)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted text takes all width the 20dp copy icon leaves free.
                Text(
                    text = "http://192.168.100.1/",
                    modifier = Modifier.weight(1f),
                    color = UniColors.textPrimary,
                    maxLines = 1,
                    style = UniTypography.style(UniTextStyle.BodyPrimary),
                )
                // The copy action is keyed on the Context, so a new Context builds a new callback.
                val context = target as Context
                Image(
                    painter = painterResource(2131231279),
                    contentDescription = "Copy URL",
                    modifier = Modifier.size(20.dp).clickable(onClick = remember(context) { ContextAction(context, 14) }),
                )
            }
        }
        20 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            // Target must be a ColumnScope; the alignment comes from that captured scope, not from
            // the AnimatedVisibilityScope receiver.
            Text(
                text = stringResource(2131886370),
                modifier = with(target as ColumnScope) { Modifier.align(Alignment.CenterHorizontally) },
                color = UniTheme.LocalColors.current.text,
                textAlign = TextAlign.Center,
                style = UniTextStyles.body,
            )
        }
        21 -> compose<AnimatedVisibilityScope>(o1, o2, o3) {
            Box(Modifier.fillMaxSize()) {
                // The panel is pinned to the bottom centre of a full-size Box and takes only the
                // height its content needs.
                Box(Modifier.align(Alignment.BottomCenter).wrapContentHeight().bottomPanel().fillMaxWidth()) {
                    val viewModel = target as BluetoothScanViewModel
                    // Padding is applied before the width cap: on an 800dp wide screen the button
                    // is 504dp plus 16dp on each side, while on a 360dp screen it is 328dp wide.
                    PrimaryButtons.actionButton(
                        modifier = Modifier.automationTag("bluetooth_cant_find_button").padding(16.dp).widthIn(max = 504.dp).fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        text = stringResource(2131886367),
                        onClick = remember(viewModel) { BluetoothAction(viewModel, 1) },
                    )
                }
            }
        }
        // The Context receiver is passed as the last argument, with a preview state built from
        // Idle and true.
        22 -> compose<Context>(o1, o2, o3) {
            RecoveryModeScreens.recoveryContent(
                target as FirmwareUpdateController,
                FirmwareUpdatePreview.stateOf(RalbeNiaFirmwareUpdateScreenState.Idle, true),
                this,
            )
        }
        else -> compose<ColumnScope>(o1, o2, o3) {
            Box(Modifier.fillMaxWidth()) {
                val config = target as ScreenConfiguration
                // Large screens get a bottom-centred sheet capped at maxContentWidth; others fill
                // the full width, and both add the navigation bar inset.
                val sheetModifier = if (config.isLargeScreen) {
                    Modifier.align(Alignment.BottomCenter).widthIn(max = config.maxContentWidth)
                } else {
                    Modifier.fillMaxWidth()
                }
                // Both callbacks are separate StaticAction(22) instances, each remembered without
                // a key and so created once per composition position.
                GotoManualSheet.controls(
                    sheetModifier.navigationBarsPadding(),
                    remember { StaticAction(22) },
                    remember { StaticAction(22) },
                )
            }
        }
    }

    /** Runs [body] as a composable lambda with the receiver, composer and change flags given to [invoke]. */
    private fun <S> compose(receiver: Any?, composer: Any?, changed: Any?, body: @Composable S.() -> Unit) {
        (body as (S, Composer, Int) -> Unit).invoke(receiver as S, composer as Composer, changed as Int)
    }
}
