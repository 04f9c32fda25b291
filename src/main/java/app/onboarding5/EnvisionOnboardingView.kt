/*
 * Shows a paged, full-screen onboarding walkthrough: a fixed list of steps (a welcome page, five
 * control highlights, videos and tips) rendered over one shared animated image.
 * EnvisionOnboardingView owns the page index, the fade alpha, the visibility flag and the running
 * transition job. ContentView and its children only read these values and report back through
 * onNext, onBack, onClose and onTipAction. Every page change goes through goToPage, which cancels
 * any running fade, hides the next button, moves the index, then fades the content back in before
 * showing the button again. Finishing writes the hidden setting only when the checkbox is ticked,
 * and the calibration tip opens a dialog only for a connected peripheral.
 */
package app.onboarding5

import android.view.WindowManager
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Support
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat

import calibration.Calibration360Screen
import calibration.CalibrationViewModel
import device.LocalDeviceConfig
import envisionmodel.EnvisionChunk
import envisionmodel.EnvisionSide
import envisionmodel.EnvisionStep
import envisionmodel.EnvisionTip
import envisionmodel.EnvisionTipAction
import envisionmodel.EnvisionTipBullet
import envisionmodel.EnvisionTips
import envisionmodel.EnvisionVideo
import envisionmodel.EnvisionVideos
import envisionmodel.EnvisionWelcome
import envisionmodel.ImageSide
import highlight.PulseHighlight
import locale.currentLanguageCode
import logging.AppLog
import app.filelog.LogCategory
import app.logging.debug
import app.logging.info
import peripherals.PeripheralsViewModel
import richtext.extractBoldWords
import app.storage3.SettingKey
import settings.SettingsViewModel
import stepcontent.EnvisionStepContent
import app.theme.AppColors
import theme.scaleOnPress

import java.util.UUID

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.androidx.compose.koinViewModel

/**
 * Fixed height of the top bar row, so the centred icon and the back and close buttons share one 32
 * dp band and the content below starts at the same offset on every page.
 */
private val TopBarHeight = 32.dp

/**
 * Three full-size boxes are stacked here: the vertical gradient, a 35% black dimming layer over
 * it, and a radial vignette. ContentView draws this first, so every other layer sits on top of it.
 */
@Composable
private fun BackgroundLayer() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(colors = listOf(AppColors.backgroundTop, AppColors.backgroundBottom))),
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.35f)),
        )
        // Vignette over the gradient
        Box(
            Modifier
                .fillMaxSize()
                .drawBehind {
                    // With no centre or radius given, the radial gradient is centred on the box
                    // and reaches 40% black at half the shorter side. The default clamp tile mode
                    // keeps that edge colour out to the corners, which darkens the borders.
                    drawRect(Brush.radialGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.4f))))
                },
        )
    }
}

/**
 * Draws one pill per page, centred with 6 dp gaps. A pageCount of zero draws nothing, and a
 * selectedIndex outside the range leaves every pill at 6 dp in the dim colour.
 */
@Composable
private fun BottomBar(pageCount: Int, selectedIndex: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // Page indicators
        for (i in 0 until pageCount) {
            // Each pill keeps its own spring-animated width. Moving from page 2 to page 3 shrinks
            // pill 2 from 22 to 6 dp while pill 3 grows from 6 to 22 dp. The damping ratio of 0.7
            // lets both pills overshoot slightly before they settle.
            val width by animateDpAsState(
                targetValue = if (i == selectedIndex) 22.dp else 6.dp,
                animationSpec = spring(dampingRatio = 0.7f, stiffness = 247f),
                label = "envisionPageIndicator",
            )
            Box(
                modifier = Modifier
                    .width(width)
                    .height(6.dp)
                    .background(
                        if (i == selectedIndex) AppColors.accent else Color.White.copy(alpha = 0.2f),
                        CircleShape,
                    ),
            )
        }
    }
}

/**
 * Composes one full page from back to front: background, the persistent image, then a column of
 * top bar, weighted content, next button and page indicators. index must be a valid position in
 * steps.
 */
@Composable
private fun ContentView(
    steps: List<EnvisionStep>,
    index: Int,
    isLastPage: Boolean,
    contentVisible: Boolean,
    contentAlpha: Float,
    onNext: () -> Unit,
    onBack: () -> Unit,
    onClose: () -> Unit,
    showCloseButton: Boolean,
    dontShowAgain: Boolean,
    onDontShowAgainChange: (Boolean) -> Unit,
    onTipAction: (EnvisionTipAction) -> Unit,
) {
    // Indexing throws if index is outside steps. The callers keep it valid, because goToPage is
    // only asked for index + 1 below the last page or index - 1 above zero.
    val step = steps[index]
    val deviceMetrics = LocalDeviceConfig.current

    Box(Modifier.fillMaxSize()) {
        BackgroundLayer()
        // maxWidth and maxHeight here are measured after the safe drawing insets. Their dp values
        // are passed as plain floats because the image layer does all of its geometry in dp.
        BoxWithConstraints(Modifier.fillMaxSize().safeDrawingPadding()) {
            PersistentImageLayer(
                step,
                index,
                maxWidth.value,
                maxHeight.value,
                contentVisible,
                contentAlpha,
            )
            Column(Modifier.fillMaxSize()) {
                // The back button is hidden on the first page, where there is nothing to go back
                // to.
                TopBar(
                    visible = index > 0,
                    icon = Icons.Default.Info,
                    onBack = onBack,
                    onClose = if (showCloseButton) onClose else null,
                )
                // weight(1f) gives the content box all the height left after the top bar, the next
                // button and the indicators.
                EnvisionContentBox(
                    cfg = deviceMetrics,
                    step = step,
                    currentStepIndex = index,
                    isLastPage = isLastPage,
                    contentAlpha = contentAlpha,
                    dontShowAgain = dontShowAgain,
                    onDontShowAgainChange = onDontShowAgainChange,
                    onTipAction = onTipAction,
                    modifier = Modifier.weight(1f),
                )
                // Tied to contentVisible, so the button disappears for the whole fade of a page
                // change and returns when the fade completes.
                PersistentNextButton(
                    visible = contentVisible,
                    isLastPage = isLastPage,
                    onNext = onNext,
                )
                BottomBar(steps.size, index)
            }
        }
    }
}

/**
 * The window is reached only when this view's parent is a DialogWindowProvider, that is, when the
 * screen is hosted in a dialog window; otherwise the safe cast yields null and nothing happens.
 * SideEffect repeats this after every composition, which is harmless because addFlags only ORs the
 * flag in.
 */
@Composable
private fun EnvisionBlurBehindEffect() {
    val view = LocalView.current
    SideEffect {
        (view.parent as? DialogWindowProvider)?.window?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
    }
}

/**
 * Lets a dialog-hosted screen draw under the system bars. ContentView's safeDrawingPadding keeps
 * the interactive content out of those insets while the background still fills them.
 */
@Composable
private fun EnvisionFullscreenWindowEffect() {
    val view = LocalView.current
    SideEffect {
        (view.parent as? DialogWindowProvider)?.window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    }
}

/**
 * Keeps a single image across all pages and animates its width, centre, alpha and glow toward a
 * per-step target, so the image slides and rescales between pages instead of being replaced. width
 * and height are the available area in dp.
 */
@Composable
private fun PersistentImageLayer(
    step: EnvisionStep,
    index: Int,
    width: Float,
    height: Float,
    showHighlight: Boolean,
    highlightAlpha: Float,
) {
    // Welcome uses an image 1.3 times the available width, centred, fully opaque, with a glow
    // strength of 0.55.
    val target = when (val content = step.content) {
        is EnvisionStepContent.Welcome -> ImageTarget(width * 1.3f, width * 0.5f, height * 0.5f, null, 1f, 0.55f)
        is EnvisionStepContent.Chunk -> {
            val chunk = content.chunk
            // The image sits on the opposite side of the highlighted control
            val imageSide = when (chunk.side) {
                EnvisionSide.Left -> ImageSide.Trailing
                EnvisionSide.Right -> ImageSide.Leading
            }
            val isTrailing = imageSide == ImageSide.Trailing
            // At twice the available width, half the image always spans exactly one screen width,
            // so the chosen centre decides which half is on screen.
            val imageWidth = width * 2f
            val halfWidth = imageWidth * 0.5f
            // Example with width 400: Trailing gives centerX 400, so the image spans 0 to 800 and
            // its left half is visible. Leading gives centerX 0, so the image spans -400 to 400
            // and its right half is visible.
            ImageTarget(imageWidth, if (!isTrailing) width - halfWidth else halfWidth, height * 0.5f, chunk.highlight, 1f, 0.35f)
        }
        is EnvisionStepContent.Tips, is EnvisionStepContent.Videos -> {
            val imageWidth = width * 2f
            // The same geometry as a Leading chunk, but with alpha and glow at 0, so the image
            // fades out completely on the videos and tips pages.
            ImageTarget(imageWidth, width - imageWidth * 0.5f, height * 0.5f, null, 0f, 0f)
        }
    }

    // A low-stiffness, lightly damped spring makes the image glide slowly between pages with very
    // little overshoot.
    val spec = spring<Float>(dampingRatio = 0.85f, stiffness = 80f)
    // The Animatables are remembered without keys and seeded from the first target, so the first
    // page appears in place with no animation. After that, only the LaunchedEffect below moves
    // them.
    val imageWidth = remember { Animatable(target.width) }
    val centerX = remember { Animatable(target.centerX) }
    val centerY = remember { Animatable(target.centerY) }
    val imageAlpha = remember { Animatable(target.alpha) }
    val glowAlpha = remember { Animatable(target.glow) }
    val previousIndex = remember { mutableIntStateOf(index) }

    // Keyed on target, so a new target cancels the previous effect and its child animations. Each
    // Animatable then continues from its current value, and the five animations run in parallel as
    // child coroutines.
    LaunchedEffect(target) {
        previousIndex.intValue = index
        launch { imageWidth.animateTo(target.width, spec) }
        launch { centerX.animateTo(target.centerX, spec) }
        launch { centerY.animateTo(target.centerY, spec) }
        launch { imageAlpha.animateTo(target.alpha, spec) }
        launch { glowAlpha.animateTo(target.glow, spec) }
    }

    // Reading the animated values during composition subscribes to them, so every animation frame
    // recomposes this layer. The values are captured for the layout lambda below.
    val currentWidth = imageWidth.value
    val currentCenterX = centerX.value
    val currentCenterY = centerY.value
    val currentAlpha = imageAlpha.value
    val currentGlow = glowAlpha.value

    val painter = painterResource(2131230977)
    // Height follows the painter's aspect ratio at the current width. For example, an intrinsic
    // size of 1000 by 500 at a currentWidth of 800 gives 400. The ratio has no unit, so the result
    // stays in dp.
    val imageHeight = painter.intrinsicSize.height / painter.intrinsicSize.width * currentWidth

    // The image is measured at its exact size, even when that is larger than the screen. The box
    // reports the parent's full size, so the image can overflow either edge. Alpha is clamped
    // because the spring can carry it slightly outside 0 to 1.
    Box(
        modifier = Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(
                    Constraints.fixed(currentWidth.dp.roundToPx(), imageHeight.dp.roundToPx()),
                )
                // The child is placed at its centre minus half its size, converted to pixels.
                // Example: centerX 400 and width 800 give x 0, and centerY 300 and height 400 give
                // y 100.
                layout(constraints.maxWidth, constraints.maxHeight) {
                    placeable.place(
                        (currentCenterX - currentWidth / 2f).dp.roundToPx(),
                        (currentCenterY - imageHeight / 2f).dp.roundToPx(),
                    )
                }
            }
            .alpha(currentAlpha.coerceIn(0f, 1f)),
    ) {
        // The glow covers 62% of the image size and is shifted 8 dp down. Its peak alpha is the
        // glow value times 0.6, so the welcome page's 0.55 gives about 0.33.
        Box(
            Modifier
                .align(Alignment.Center)
                .size((currentWidth * 0.62f).dp, (0.62f * imageHeight).dp)
                .offset(y = 8.dp)
                .background(
                    Brush.radialGradient(
                        listOf(AppColors.glow.copy(alpha = currentGlow * 0.6f), Color.Transparent),
                    ),
                ),
        )
        // FillBounds stretches the painter to the measured box. That box already follows the
        // painter's aspect ratio, so the image is not distorted.
        Image(
            painter,
            null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        // The highlight rect is in normalized image coordinates from 0 to 1, which is why it is
        // scaled by the current image width and height below.
        val highlight = target.highlight
        // Shown only while contentVisible is true, so the pulse ring disappears during a page
        // change. It uses contentAlpha for its own alpha, so it fades in together with the text.
        if (showHighlight && highlight != null) {
            val ringCenter = Offset(highlight.center.x * currentWidth, highlight.center.y * imageHeight)
            // The ring is a square sized from the larger scaled side, times 1.69. For the mode
            // rect at width 800 and height 400: 0.0349 × 800 = 27.9 and 0.062 × 400 = 24.8, so the
            // ring is about 47 dp. Its centre is at about (286, 274).
            val ringSize = max(highlight.width * currentWidth, highlight.height * imageHeight) * 1.69f
            PulseHighlight(
                Modifier
                    .offset {
                        // The offset is in pixels and is measured from the image box's top-left
                        // corner. requiredSize keeps the ring at full size even where the box
                        // constraints are smaller.
                        IntOffset(
                            (ringCenter.x - ringSize / 2f).dp.roundToPx(),
                            (ringCenter.y - ringSize / 2f).dp.roundToPx(),
                        )
                    }
                    .requiredSize(ringSize.dp)
                    .graphicsLayer { alpha = highlightAlpha },
            )
        }
    }
}

@Composable
private fun PersistentNextButton(visible: Boolean, isLastPage: Boolean, onNext: () -> Unit) {
    // Returning early removes the button from the layout rather than hiding it, so the weighted
    // content box grows by the button's height during a transition.
    if (!visible) return
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        EnvisionButton(onNext, Modifier.padding(bottom = 12.dp)) {
            // The icon only signals the action: a check on the last page and an arrow elsewhere.
            // onNext itself decides whether to advance or finish.
            Icon(
                if (isLastPage) Icons.Default.Check else Icons.AutoMirrored.Filled.ArrowForward,
                null,
                tint = Color.White,
            )
        }
    }
}

/**
 * A centred icon with the back and close buttons overlaid in the same box, so the icon stays
 * centred whether or not the buttons are shown.
 */
@Composable
private fun TopBar(
    visible: Boolean,
    icon: ImageVector,
    onBack: () -> Unit,
    onClose: (() -> Unit)?,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp)
            .height(TopBarHeight),
        contentAlignment = Alignment.Center,
    ) {
        // Crossfades whenever the icon value changes. ContentView always passes Info, so in
        // practice the icon stays constant.
        AnimatedContent(
            targetState = icon,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "topBarIcon",
        ) { targetIcon ->
            Icon(targetIcon, null, Modifier.size(20.dp), tint = Color.White)
        }
        TopBarButtons(visible, onBack, onClose)
    }
}

/**
 * Draws a 32 dp translucent white circle with a centred white icon of the given size, and routes
 * the click through scaleOnPress.
 */
@Composable
private fun TopBarButton(icon: ImageVector, iconSize: Dp, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .scaleOnPress(onClick = onClick)
            .size(32.dp)
            .background(Color.White.copy(alpha = 0.12f), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, null, Modifier.size(iconSize), tint = Color.White)
    }
}

@Composable
private fun TopBarButtons(visible: Boolean, onBack: () -> Unit, onClose: (() -> Unit)?) {
    // The back button fades and scales in from 0.85 over 200 ms. The close button has no animation
    // and is present whenever onClose is non-null.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back button (left-aligned)
        AnimatedVisibility(
            visible = visible,
            enter = fadeIn(tween(200)) + scaleIn(tween(200), initialScale = 0.85f),
            exit = fadeOut(tween(200)) + scaleOut(tween(200), targetScale = 0.85f),
        ) {
            TopBarButton(Icons.AutoMirrored.Filled.ArrowBack, 20.dp, onBack)
        }

        // The weighted spacer keeps the close button on the right edge even while the back button
        // is hidden and takes up no space.
        Spacer(Modifier.weight(1f))

        // Close button (right-aligned)
        if (onClose != null) {
            TopBarButton(Icons.Default.Close, 20.dp, onClose)
        }
    }
}

/**
 * Entry point of the walkthrough. peripheralId links it to a device for the calibration tip, and
 * showCloseButton controls both the close button and whether back on the first page can exit.
 */
@Composable
fun EnvisionOnboardingView(
    onFinish: () -> Unit,
    showCloseButton: Boolean = false,
    peripheralId: UUID? = null,
) {
    // Keyed on Unit, so the log is written once each time this screen enters composition and not
    // on every recomposition.
    LaunchedEffect(Unit) {
        AppLog.info("[EnvisionOnboarding] Shown", LogCategory.AppOnboarding)
    }
    val context = LocalContext.current
    // Built once and kept across recompositions. All strings are resolved from the context at that
    // moment.
    val steps = remember {
        val welcome = EnvisionStep(
            "welcome",
            EnvisionStepContent.Welcome(
                EnvisionWelcome(
                    context.getString(2131886837),
                    context.getString(2131886836),
                    context.getString(2131886834),
                    context.getString(2131886835),
                ),
            ),
        )
        // Each chunk step takes a side, a normalized highlight rect on the image, three strings,
        // the bold words of a fourth string, and a drawable. A Left side places the image as
        // Trailing, as the image layer shows.
        val mode = EnvisionStep(
            "mode",
            EnvisionStepContent.Chunk(
                EnvisionChunk(
                    EnvisionSide.Left,
                    Rect(0.3399f, 0.6536f, 0.3748f, 0.71559995f),
                    context.getString(2131886796),
                    context.getString(2131886795),
                    context.getString(2131886793),
                    extractBoldWords(context, 2131886794),
                    2131230973,
                ),
            ),
        )
        val next = EnvisionStep(
            "next",
            EnvisionStepContent.Chunk(
                EnvisionChunk(
                    EnvisionSide.Left,
                    Rect(0.3399f, 0.4808f, 0.3748f, 0.547f),
                    context.getString(2131886800),
                    context.getString(2131886799),
                    context.getString(2131886797),
                    extractBoldWords(context, 2131886798),
                    2131230974,
                ),
            ),
        )
        val targetLock = EnvisionStep(
            "target_lock",
            EnvisionStepContent.Chunk(
                EnvisionChunk(
                    EnvisionSide.Left,
                    Rect(0.3399f, 0.5674f, 0.3748f, 0.62939996f),
                    context.getString(2131886808),
                    context.getString(2131886807),
                    context.getString(2131886805),
                    extractBoldWords(context, 2131886806),
                    2131230976,
                ),
            ),
        )
        val onOff = EnvisionStep(
            "on_off",
            EnvisionStepContent.Chunk(
                EnvisionChunk(
                    EnvisionSide.Right,
                    Rect(0.6273f, 0.5217f, 0.6616f, 0.6225f),
                    context.getString(2131886804),
                    context.getString(2131886803),
                    context.getString(2131886801),
                    extractBoldWords(context, 2131886802),
                    2131230975,
                ),
            ),
        )
        val calibration = EnvisionStep(
            "calibration",
            EnvisionStepContent.Chunk(
                EnvisionChunk(
                    EnvisionSide.Right,
                    Rect(0.6266f, 0.6527f, 0.66160005f, 0.7187f),
                    context.getString(2131886790),
                    context.getString(2131886789),
                    context.getString(2131886787),
                    extractBoldWords(context, 2131886788),
                    2131230972,
                ),
            ),
        )

        val videosTitle = context.getString(2131886833)
        val videosSubtitle = context.getString(2131886832)
        // The two video entries carry localized titles. Their other values are passed through
        // unchanged.
        val videoList = listOf(
            EnvisionVideo(1, "focus", context.getString(2131886831), "FviZncwhlVw", "3Gy22XBPUoU"),
            EnvisionVideo(3, "first_observation", context.getString(2131886830), "ZZMd81w8x5w", "zNYLnHFu85I"),
        )
        val videosFooter = context.getString(2131886786)
        val videos = EnvisionStep(
            "videos",
            EnvisionStepContent.Videos(EnvisionVideos(videosTitle, videosSubtitle, videosFooter, videoList)),
        )

        val tipsTitle = context.getString(2131886828)
        // Each bullet's first value is the string resource's entry name. That is the same in every
        // language, while the displayed text is localized.
        val interferenceTip = EnvisionTip(
            id = "interference",
            image = 2131230978,
            tint = AppColors.interferenceTint,
            background = AppColors.interferenceBackground,
            title = context.getString(2131886823),
            bullets = listOf(
                EnvisionTipBullet(
                    context.resources.getResourceEntryName(2131886819),
                    context.getString(2131886819),
                    extractBoldWords(context, 2131886820),
                ),
                EnvisionTipBullet(
                    context.resources.getResourceEntryName(2131886817),
                    context.getString(2131886817),
                    extractBoldWords(context, 2131886818),
                ),
            ),
        )
        // This is the only tip with the OpenCalibration action, which makes it the one that
        // visibleSteps filters or disables.
        val calibrationTip = EnvisionTip(
            id = "calibration",
            image = 2131231242,
            background = AppColors.tipBackground,
            title = context.getString(2131886696),
            description = context.getString(2131886810),
            descriptionBoldWords = extractBoldWords(context, 2131886811),
            action = EnvisionTipAction.OpenCalibration,
            actionTitle = context.getString(2131886809),
        )
        val helpTitle = context.getString(2131886826)
        val helpDescription = context.getString(2131886824)
        val helpBoldWords = extractBoldWords(context, 2131886825)
        // Localized tutorial pages exist only for these languages
        val localizedLanguages = listOf("fr", "de", "es", "it", "ja", "ko", "zh")
        val languageCode = currentLanguageCode()
        // Example: "de" produces the path segment "de/", while "en" or any unlisted code produces
        // an empty segment and the default page.
        val languagePath = if (localizedLanguages.contains(languageCode)) "$languageCode/" else ""
        // The tip URL is built by replacing the [lang/] placeholder with languagePath.
        val needHelpTip = EnvisionTip(
            id = "need_help",
            icon = Icons.Default.Support,
            background = AppColors.tipBackground,
            title = helpTitle,
            description = helpDescription,
            descriptionBoldWords = helpBoldWords,
            url = "https://www.binoculars.example/[lang/]smart-binoculars-tutorials/".replace("[lang/]", languagePath),
        )
        val tips = EnvisionStep(
            "tips",
            EnvisionStepContent.Tips(
                EnvisionTips(
                    tipsTitle,
                    context.getString(2131886791),
                    listOf(interferenceTip, calibrationTip, needHelpTip),
                ),
            ),
        )

        // The order of this list is the page order: welcome at index 0 has no back button, and
        // tips at the end shows the check and finishes.
        listOf(welcome, mode, next, targetLock, onOff, calibration, videos, tips)
    }

    val calibrationViewModel: CalibrationViewModel = koinViewModel()
    val calibratedPeripherals by calibrationViewModel.calibratedPeripherals.collectAsState()
    // Counts as false whenever no peripheralId was given, even if other devices are calibrated.
    val isCalibrated = peripheralId != null && calibratedPeripherals.contains(peripheralId)

    // Hide the calibration tip once calibrated, and disable its action without a connected device
    val visibleSteps = remember(steps, isCalibrated) {
        // Mapping keeps the step count unchanged, so page indexes stay valid whether or not a tip
        // is removed. Only the Tips step is rebuilt; it keeps its id, title and subtitle.
        steps.map { step ->
            val tipsContent = step.content as? EnvisionStepContent.Tips
            if (tipsContent != null) {
                val tips = tipsContent.tips
                val updatedItems = tips.items
                    .filter { !(isCalibrated && it.action == EnvisionTipAction.OpenCalibration) }
                    .map { tip ->
                        if (tip.action == EnvisionTipAction.OpenCalibration && peripheralId == null) {
                            tip.copy(actionEnabled = false)
                        } else {
                            tip
                        }
                    }
                EnvisionStep(step.id, EnvisionStepContent.Tips(EnvisionTips(tips.title, tips.subtitle, updatedItems)))
            } else {
                step
            }
        }
    }

    val peripheralsViewModel: PeripheralsViewModel = koinViewModel()
    val pageIndex = remember { mutableIntStateOf(0) }
    val dontShowAgain = remember { mutableStateOf(false) }
    val settingsViewModel: SettingsViewModel = koinViewModel()
    // Starting visible at alpha 1 shows the first page immediately, with no fade-in.
    val contentVisible = remember { mutableStateOf(true) }
    val contentAlpha = remember { Animatable(1f) }
    // Holds the most recent fade coroutine so the next page change can cancel it.
    val transitionJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()

    // Runs on every recomposition, which includes each frame of a fade, because contentAlpha.value
    // is read below.
    AppLog.debug(
        "EnvisionOnboardingView: recomposition (index=${pageIndex.intValue})",
        LogCategory.AppComposeRender,
    )

    val isLastPage = pageIndex.intValue == visibleSteps.size - 1
    val showCalibration = remember { mutableStateOf(false) }

    // Always enabled, so back presses never fall through to the host. On the first page without a
    // close button, back does nothing.
    BackHandler(true) {
        if (pageIndex.intValue > 0) {
            goToPreviousPage(pageIndex, scope, transitionJob, contentVisible, contentAlpha)
        } else if (showCloseButton) {
            onFinish()
        }
    }

    val deviceMetrics = LocalDeviceConfig.current
    // The window effect applies on every device. The blur-behind effect and the centring wrapper
    // apply only on tablets.
    EnvisionFullscreenWindowEffect()
    if (deviceMetrics.isTablet) {
        EnvisionBlurBehindEffect()
        BoxWithConstraints(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            ContentView(
                visibleSteps,
                pageIndex.intValue,
                isLastPage,
                contentVisible.value,
                contentAlpha.value,
                {
                    // Advances while a later page exists and finishes on the last page. The phone
                    // branch below does the same.
                    if (pageIndex.intValue < visibleSteps.size - 1) {
                        goToPage(pageIndex.intValue + 1, contentAlpha, pageIndex, transitionJob, contentVisible, scope)
                    } else {
                        finishOnboarding(settingsViewModel, onFinish, dontShowAgain)
                    }
                },
                { goToPreviousPage(pageIndex, scope, transitionJob, contentVisible, contentAlpha) },
                { finishOnboarding(settingsViewModel, onFinish, dontShowAgain) },
                showCloseButton,
                dontShowAgain.value,
                { dontShowAgain.value = it },
                { action -> handleTipAction(peripheralId, peripheralsViewModel, showCalibration, action) },
            )
        }
    } else {
        ContentView(
            visibleSteps,
            pageIndex.intValue,
            isLastPage,
            contentVisible.value,
            contentAlpha.value,
            {
                if (pageIndex.intValue < visibleSteps.size - 1) {
                    goToPage(pageIndex.intValue + 1, contentAlpha, pageIndex, transitionJob, contentVisible, scope)
                } else {
                    finishOnboarding(settingsViewModel, onFinish, dontShowAgain)
                }
            },
            { goToPreviousPage(pageIndex, scope, transitionJob, contentVisible, contentAlpha) },
            { finishOnboarding(settingsViewModel, onFinish, dontShowAgain) },
            showCloseButton,
            dontShowAgain.value,
            { dontShowAgain.value = it },
            { action -> handleTipAction(peripheralId, peripheralsViewModel, showCalibration, action) },
        )
    }

    // handleTipAction sets this flag. The dialog closes on back or through the calibration
    // screen's callback, but not on outside taps.
    if (showCalibration.value) {
        Dialog(
            onDismissRequest = { showCalibration.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
        ) {
            Calibration360Screen(peripheralId) { showCalibration.value = false }
        }
    }
}

/**
 * Writes the hidden setting only when the box is ticked; it never writes false, so unticking
 * cannot clear an earlier hidden setting. onFinish is always called afterwards.
 */
private fun finishOnboarding(
    settingsViewModel: SettingsViewModel,
    onFinish: () -> Unit,
    dontShowAgain: MutableState<Boolean>,
) {
    if (dontShowAgain.value) {
        settingsViewModel.setFlag(SettingKey.EnvisionOnboardingHidden, true)
        AppLog.info(
            "[EnvisionOnboarding] Don't show again checked \u2014 hidden from now on",
            LogCategory.AppOnboarding,
        )
    }
    onFinish()
}

private fun goToPreviousPage(
    pageIndex: MutableIntState,
    scope: CoroutineScope,
    transitionJob: MutableState<Job?>,
    contentVisible: MutableState<Boolean>,
    contentAlpha: Animatable<Float, *>,
) {
    // The guard keeps the index from going below zero for both the top bar back button and the
    // system back handler.
    if (pageIndex.intValue > 0) {
        goToPage(pageIndex.intValue - 1, contentAlpha, pageIndex, transitionJob, contentVisible, scope)
    }
}

private fun goToPage(
    index: Int,
    contentAlpha: Animatable<Float, *>,
    pageIndex: MutableIntState,
    transitionJob: MutableState<Job?>,
    contentVisible: MutableState<Boolean>,
    scope: CoroutineScope,
) {
    // Cancelling first stops two fades from competing for contentAlpha. It also stops a stale job
    // from setting contentVisible back to true early.
    transitionJob.value?.cancel()
    // Hiding the content before moving the index makes the next button and highlight ring
    // disappear in the same frame the page changes.
    contentVisible.value = false
    pageIndex.intValue = index
    transitionJob.value = scope.launch {
        // Snapping to 0 restarts the fade even when the previous one was stopped halfway. If this
        // job is cancelled, contentVisible stays false until a later job completes.
        contentAlpha.snapTo(0f)
        contentAlpha.animateTo(1f)
        contentVisible.value = true
    }
}

/**
 * OpenCalibration is the only action handled. It opens the dialog only when peripheralId is set
 * and matches a connected peripheral; every other case just logs that the action was ignored.
 */
private fun handleTipAction(
    peripheralId: UUID?,
    peripheralsViewModel: PeripheralsViewModel,
    showCalibration: MutableState<Boolean>,
    action: EnvisionTipAction,
) {
    when (action) {
        EnvisionTipAction.OpenCalibration -> {
            if (peripheralId != null) {
                val peripherals = peripheralsViewModel.connectedPeripherals.value
                // Identifiers are compared by their string form. A peripheral with a null
                // identifier yields null, which never equals the id string.
                if (peripherals.any { it.identifier?.toString() == peripheralId.toString() }) {
                    val id = peripheralId.toString()
                    // Only the first 8 characters of the id are written to the log.
                    AppLog.info(
                        "[EnvisionOnboarding] Tip action: open 360 calibration (peripheral ${id.take(8)})",
                        LogCategory.AppOnboarding,
                    )
                    showCalibration.value = true
                    return
                }
            }
            AppLog.info(
                "[EnvisionOnboarding] 360 calibration ignored \u2014 binoculars not connected",
                LogCategory.AppOnboarding,
            )
        }
    }
}
