/*
 * Renders onboarding steps in Jetpack Compose. RalbeNiaOnboardingStepView picks one of four
 * screens from the step's kind: welcome, button highlight, tips or videos. The screens share small
 * building blocks. RalbeNiaStaggeredText, RalbeNiaInlineTip and RalbeNiaTipCard fade and slide in
 * after a delay computed from an index. RalbeNiaDelayedReveal fades in the bottom controls and
 * blocks touches until then, and RalbeNiaPressableButton shrinks and dims while pressed. Every
 * entrance animation runs in a LaunchedEffect keyed on Unit, so it plays once each time the
 * composable enters the composition and does not restart on recomposition.
 */
package app.onboarding5

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.NorthEast
import androidx.compose.material.icons.outlined.Circle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import envision.calibration.content.ButtonContent
import envision.calibration.content.ButtonHighlight
import envision.calibration.content.Tip
import envision.calibration.content.Tips
import envision.calibration.content.TipsContent
import envision.calibration.content.RalbeNiaOnboardingStep
import envision.calibration.content.Videos
import app.filelog.LogCategory
import app.logging.logDebug
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import envision.calibration.content.VideosContent
import envision.calibration.content.Welcome
import envision.calibration.content.WelcomeContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Places the text column against the start edge, centred vertically, with no buttons of its own.
 */
@Composable
fun ButtonHighlightView(content: ButtonContent, modifier: Modifier) {
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        // Half the available width, capped at 300 dp. For example, 400 dp available gives 200 dp,
        // and 800 dp gives 300 dp.
        val textWidth = min(maxWidth * 0.5f, 300.dp)
        Box(modifier = Modifier.align(Alignment.CenterStart).padding(start = 16.dp)) {
            TextColumn(content, textWidth)
        }
    }
}

/**
 * Stacks the title, subtitle, optional description, tips and optional loop video. Stagger indices
 * 0 to 2 are used for the text and 3 onward for the tips.
 */
@Composable
internal fun TextColumn(content: ButtonContent, textWidth: Dp) {
    // The whole column is pushed down 35 dp only when a loop video is present. Without one the
    // offset is 0.
    Column(
        modifier = Modifier
            .width(textWidth)
            .fillMaxHeight()
            .padding(horizontal = 16.dp)
            .offset(y = if (content.loopVideoName != null) 35.dp else 0.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Together with the weighted spacer at the end, this splits the leftover height equally,
        // so the content sits vertically centred.
        Spacer(Modifier.weight(1f))
        // A null title or subtitle still renders as an empty string. Slots 0 and 1 therefore
        // always exist, and the tips' fixed offset of 3 stays correct.
        RalbeNiaStaggeredText(0) {
            TextHighlighted(
                text = content.title ?: "",
                color = MaterialTheme.colorScheme.onSurface,
                style = UniTypography.textStyle(TextRole.TitleH1),
            )
        }
        RalbeNiaStaggeredText(1) {
            TextHighlighted(
                text = content.subtitle ?: "",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.7f),
                style = UniTypography.textStyle(TextRole.BodySecondary),
            )
        }
        // A null description skips slot 2 entirely. The tips still start at index 3, so their
        // timing does not depend on whether a description exists.
        content.description?.let { desc ->
            RalbeNiaStaggeredText(2) {
                BoldTextLine(desc, content.descriptionBoldWords)
            }
        }
        if (content.tips.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(top = 4.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Inline tips wait 100 + index * 500 ms. The first tip (index 3) waits 1600 ms and
                // the second 2100 ms, while the text slots are all released by 120 ms.
                content.tips.forEachIndexed { index, tip ->
                    // Tips reveal after the three staggered text slots above.
                    RalbeNiaInlineTip(tip, index + 3)
                }
            }
        }
        // The video card is shown only when loopVideoName is set. The fullscreen name is passed
        // through unchanged.
        content.loopVideoName?.let { videoName ->
            CalibrationVideoCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = (-2).dp),
                videoName = videoName,
                fullscreenVideoName = content.fullscreenVideoBaseName,
            )
        }
        Spacer(Modifier.weight(1f))
    }
}

/**
 * Shows a scrolling list of tip cards above bottom controls. The controls are wrapped in
 * RalbeNiaDelayedReveal so they only appear once the last card has started its entrance.
 */
@Composable
fun TipsView(
    content: TipsContent,
    onNext: () -> Unit,
    modifier: Modifier,
    showTryLater: Boolean?,
    onTryLater: (Boolean) -> Unit,
    onBack: (Tip) -> Unit,
) {
    val ctx = LocalContext.current
    // Read once when the composable enters the composition, from the system animator duration
    // scale. Only a scale of exactly 0 counts as reduced motion, and 1 is the default when the
    // setting is missing. Because the value is remembered without keys, changing the setting while
    // this screen is shown has no effect.
    val reduceMotion = remember {
        android.provider.Settings.Global.getFloat(
            ctx.contentResolver,
            android.provider.Settings.Global.ANIMATOR_DURATION_SCALE,
            1f,
        ) == 0f
    }
    // Card i starts at i * 500 ms. With 3 tips this is 500 + 2 * 500 = 1500 ms, matching the last
    // card's start plus 500 ms. An empty list coerces the extra delay to 0, giving 500 ms, and
    // reduced motion also gives 500 ms.
    val totalDelay = 500L + (if (reduceMotion) 0L else (content.tips.size - 1).coerceAtLeast(0) * 500L)

    // The tips area takes weight(1f), so the bottom controls keep their natural height and the
    // list scrolls in the remaining space.
    Column(modifier = modifier.fillMaxSize()) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each card receives index * 500 ms as its delay. With reduceMotion the card
                // ignores the delay and starts fully shown.
                content.tips.forEachIndexed { index, tip ->
                    RalbeNiaTipCard(tip, index * 500L, reduceMotion, onBack)
                }
            }
        }

        // Passing reduceMotion as isVisible makes the controls visible and tappable at once when
        // motion is reduced. Otherwise they fade in after totalDelay.
        RalbeNiaDelayedReveal(totalDelay = totalDelay, isVisible = reduceMotion) {
            TipCardBuilder(
                content = content,
                onNext = onNext,
                showTryLater = showTryLater,
                onTryLater = onTryLater,
            )
        }
    }
}

/**
 * The whole row is the tap target and reports the inverted state. isChecked is not stored here, so
 * the caller must pass the new value back in for the icon to change. Ripple indication is null,
 * and the toggleable semantics expose the checked state to accessibility services.
 */
@Composable
fun RalbeNiaCheckboxRow(
    text: String,
    isChecked: Boolean,
    onToggle: (Boolean) -> Unit,
    modifier: Modifier,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .clickable(interactionSource, null, onClick = { onToggle(!isChecked) })
            .semantics { toggleableState = ToggleableState(isChecked) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Icon shape and tint both follow isChecked. The description is null because the row's
        // semantics already carry the state.
        Icon(
            imageVector = if (isChecked) Icons.Filled.CheckCircle else Icons.Outlined.Circle,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (isChecked) AppColors.accent else Color.White.copy(alpha = 0.6f),
        )
        Text(
            text = text,
            color = Color.White.copy(alpha = 0.85f),
            style = UniTypography.textStyle(TextRole.BodySecondary),
        )
    }
}

/**
 * Fades content in after totalDelay and blocks touches until the fade has finished. With isVisible
 * true, content starts at full alpha and becomes interactive as soon as the effect runs.
 */
@Composable
fun RalbeNiaDelayedReveal(
    totalDelay: Long,
    isVisible: Boolean,
    content: @Composable () -> Unit,
) {
    // Both values are remembered without keys, so a later change of isVisible does not reset them
    // or replay the reveal.
    val alpha = remember { Animatable(if (isVisible) 1f else 0f) }
    var interactable by remember { mutableStateOf(isVisible) }
    // The effect runs once per entry into the composition. If the composable leaves during the
    // delay, the coroutine is cancelled and that instance never becomes interactive.
    LaunchedEffect(Unit) {
        if (!isVisible) {
            delay(totalDelay)
            alpha.animateTo(1f, tween(350))
        }
        // Set only after the 350 ms fade completes, so touches stay blocked during the fade as
        // well as the delay.
        interactable = true
    }
    Box(modifier = Modifier.graphicsLayer { this.alpha = alpha.value }) {
        content()
        // The overlay is composed after content, so it sits on top, and matchParentSize makes it
        // cover exactly the content's bounds.
        if (!interactable) {
            // Blocks touches on the content until it has been revealed.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .pointerInput(Unit) {},
            )
        }
    }
}

/**
 * Fades a tip in and slides it up from 24 dp over 400 ms, after waiting 100 + index * 500 ms. For
 * example, index 3 starts at 1600 ms.
 */
@Composable
fun RalbeNiaInlineTip(tip: Tip, index: Int) {
    val alpha = remember { Animatable(0f) }
    val yOffset = remember { Animatable(24f) }
    LaunchedEffect(Unit) {
        delay(100L + index * 500L)
        // Two child coroutines let alpha and offset animate at the same time instead of one after
        // the other.
        launch { alpha.animateTo(1f, tween(400)) }
        launch { yOffset.animateTo(0f, tween(400, easing = EaseOut)) }
    }
    // The lambda form of offset reads the animated value during placement. coerceIn keeps the
    // alpha within the 0 to 1 range the alpha modifier accepts.
    Row(
        modifier = Modifier
            .offset { IntOffset(0, yOffset.value.dp.roundToPx()) }
            .alpha(alpha.value.coerceIn(0f, 1f)),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A 28 dp circle tinted with the accent colour at 22% alpha surrounds a 12 dp icon.
        Box(
            modifier = Modifier
                .size(28.dp)
                .background(tip.accentColor.copy(alpha = 0.22f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            RalbeNiaTipIcon(tip, 12.dp)
        }
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(tip.title, color = Color.White, style = UniTypography.textStyle(TextRole.TitleSubtitle))
            // The description is optional. When present, its listed bold words are passed to
            // buildBoldText with it.
            tip.description?.let { desc ->
                Text(
                    text = buildBoldText(desc, tip.descriptionBoldWords),
                    color = Color.White.copy(alpha = 0.75f),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                )
            }
        }
    }
}

/**
 * Dispatches on step.kind to the matching screen. Only the tips screen receives showTryLater,
 * onTryLater and onBack, and the button-highlight screen receives no callbacks. The debug log runs
 * on every recomposition of this function.
 */
@Composable
fun RalbeNiaOnboardingStepView(
    step: RalbeNiaOnboardingStep,
    canGoNext: Boolean,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
    showTryLater: Boolean?,
    onTryLater: (Boolean) -> Unit,
    onBack: (Tip) -> Unit,
) {
    logDebug("RalbeNiaOnboardingStepView[${step.id}]: recomposition", LogCategory.AppComposeRender)
    when (val k = step.kind) {
        is Welcome        -> WelcomeView(k.content, onNext, onSkip, modifier)
        is ButtonHighlight -> ButtonHighlightView(k.content, modifier)
        is Tips           -> TipsView(k.content, onNext, modifier, showTryLater, onTryLater, onBack)
        is Videos         -> VideosView(k.content, onNext, modifier)
    }
}

/**
 * Wraps content in a clickable box with null indication. Press feedback comes only from the scale
 * and alpha driven by the interaction source's pressed state.
 */
@Composable
fun RalbeNiaPressableButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Both values use the same spring (damping 0.7, stiffness 1500) and move between 1 and 0.96
    // for scale and 1 and 0.85 for alpha. Scale and alpha therefore move together on press and
    // release.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) 0.96f else 1f,
        animationSpec = spring(dampingRatio = 0.7f, stiffness = 1500f),
        label = "pressScale",
    )
    val alpha by animateFloatAsState(
        targetValue = if (isPressed) 0.85f else 1f,
        animationSpec = spring(dampingRatio = 0.7f, stiffness = 1500f),
        label = "pressAlpha",
    )
    Box(
        modifier = modifier
            .graphicsLayer { scaleX = scale; scaleY = scale; this.alpha = alpha }
            .clickable(interactionSource, null, onClick = onClick),
    ) { content() }
}

/**
 * Fades content in and slides it up 12 dp over 300 ms after index * 60 ms. Index 0 starts at once
 * and index 2 at 120 ms.
 */
@Composable
fun RalbeNiaStaggeredText(
    index: Int,
    content: @Composable () -> Unit,
) {
    val alpha = remember { Animatable(0f) }
    val yOffset = remember { Animatable(12f) }
    LaunchedEffect(Unit) {
        delay(index * 60L)
        launch { alpha.animateTo(1f, tween(300)) }
        launch { yOffset.animateTo(0f, tween(300, easing = EaseOut)) }
    }
    Box(
        modifier = Modifier
            .offset { IntOffset(0, yOffset.value.dp.roundToPx()) }
            .alpha(alpha.value.coerceIn(0f, 1f)),
    ) { content() }
}

/**
 * Tip card entrance. With reduceMotion, every value starts at its final state and the effect does
 * nothing. Otherwise, after delayMillis the card fades in and rises 40 dp over 400 ms. Highlighted
 * tips also slide the icon in from -28 dp over 600 ms and fade a glow from 1 to 0 over 900 ms.
 */
@Composable
fun RalbeNiaTipCard(
    tip: Tip,
    delayMillis: Long,
    reduceMotion: Boolean,
    onBack: (Tip) -> Unit,
) {
    logDebug("RalbeNiaTipCard[${tip.id}]: recomposition", LogCategory.AppComposeRender)
    // Initial values are chosen from reduceMotion so that no animation is needed to reach the
    // final state when motion is reduced.
    val alpha = remember { Animatable(if (reduceMotion) 1f else 0f) }
    val yOffset = remember { Animatable(if (reduceMotion) 0f else 40f) }
    // The glow strength starts at 1 only for highlighted tips with motion enabled. Otherwise it is
    // 0 and the glow stays invisible.
    val xOffset = remember { Animatable(if (tip.highlighted && !reduceMotion) -28f else 0f) }
    val xAlpha = remember { Animatable(if (tip.highlighted && !reduceMotion) 1f else 0f) }

    LaunchedEffect(Unit) {
        if (!reduceMotion) {
            delay(delayMillis)
            launch { alpha.animateTo(1f, tween(400)) }
            launch { yOffset.animateTo(0f, tween(400, easing = EaseOut)) }
            if (tip.highlighted) {
                launch { xOffset.animateTo(0f, tween(600, easing = EaseOut)) }
                launch { xAlpha.animateTo(0f, tween(900)) }
            }
        }
    }

    // When linkUrl is non-null, the whole card opens it through the URI handler. Copying it to a
    // local val lets the non-null check hold inside the click lambda.
    val uriHandler = LocalUriHandler.current
    val linkUrl = tip.linkUrl
    val linkModifier = if (linkUrl != null) {
        val interactionSource = remember { MutableInteractionSource() }
        Modifier.clickable(interactionSource, null, onClick = { uriHandler.openUri(linkUrl) })
    } else {
        Modifier
    }

    // Offset and alpha come first, so the background, border, click area and padding move and fade
    // together. The link modifier sits before padding, so the padded area is clickable too.
    Row(
        modifier = Modifier
            .offset { IntOffset(0, yOffset.value.dp.roundToPx()) }
            .alpha(alpha.value.coerceIn(0f, 1f))
            .fillMaxWidth()
            .background(Color.White.copy(alpha = 0.06f), RoundedCornerShape(16.dp))
            .border(1.dp, tip.accentColor.copy(alpha = 0.25f), RoundedCornerShape(16.dp))
            .then(linkModifier)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier.size(44.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The glow size is 44 + xAlpha * 40 dp. It is 84 dp at the start, 64 dp at xAlpha 0.5,
            // and 44 dp and transparent at the end. requiredSize lets it grow past the 44 dp box
            // without resizing the box.
            if (tip.highlighted) {
                // Glow that grows behind the icon and fades out.
                Box(
                    modifier = Modifier
                        .requiredSize(44.dp + (xAlpha.value * 40).dp)
                        .graphicsLayer { this.alpha = xAlpha.value }
                        .background(Brush.radialGradient(listOf(tip.accentColor, Color.Transparent)), CircleShape),
                )
            }
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .background(
                        Brush.radialGradient(
                            listOf(tip.accentColor.copy(alpha = 0.18f), tip.accentColor.copy(alpha = 0.1f)),
                        ),
                        CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // translationX moves only the drawn icon, with the dp offset converted to pixels,
                // so layout is not recomputed while it slides.
                Box(modifier = Modifier.graphicsLayer { translationX = xOffset.value.dp.toPx() }) {
                    RalbeNiaTipIcon(tip, 18.dp)
                }
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                tip.title,
                color = Color.White,
                style = UniTypography.textStyle(TextRole.TitleSubtitle),
                maxLines = 3,
            )
            tip.description?.let { desc ->
                Text(
                    text = buildBoldText(desc, tip.descriptionBoldWords),
                    color = Color.White.copy(alpha = 0.7f),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                )
            }
            // Each bullet row aligns the dot and the text by their first baselines. The text takes
            // the remaining width and wraps beside the dot.
            tip.bullets.forEach { bullet ->
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Text(
                        "•",
                        modifier = Modifier.alignByBaseline(),
                        color = Color.White.copy(alpha = 0.7f),
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                    )
                    Text(
                        text = buildBoldText(bullet.text, bullet.boldWords),
                        modifier = Modifier.weight(1f).alignByBaseline(),
                        color = Color.White.copy(alpha = 0.7f),
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                    )
                }
            }
            // The action button appears only when both actionTitle and actionId are set.
            // actionEnabled only lowers the alpha to 0.4, and tapping still calls onBack with the
            // tip.
            if (tip.actionTitle != null && tip.actionId != null) {
                RalbeNiaPressableButton(
                    onClick = { onBack(tip) },
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .alpha(if (tip.actionEnabled) 1f else 0.4f),
                    content = { OnboardingCTALabel(tip.actionTitle) },
                )
            }
        }
        // A trailing arrow in the accent colour is shown only on cards that open a link.
        if (linkUrl != null) {
            Icon(
                imageVector = Icons.Default.NorthEast,
                contentDescription = null,
                modifier = Modifier.size(13.dp),
                tint = tip.accentColor,
            )
        }
    }
}

/**
 * The tint falls back to accentColor when iconTint is null. iconRes takes precedence over icon,
 * and with neither set nothing is drawn inside the surrounding circle.
 */
@Composable
fun RalbeNiaTipIcon(tip: Tip, size: Dp) {
    val t = tip.iconTint ?: tip.accentColor
    when {
        tip.iconRes != null -> Icon(
            painter = painterResource(tip.iconRes), contentDescription = null,
            modifier = Modifier.size(size), tint = t)
        tip.icon != null -> Icon(
            imageVector = tip.icon, contentDescription = null,
            modifier = Modifier.size(size), tint = t)
    }
}

/**
 * The header and video list scroll together in a weighted column. The next button stays fixed
 * below it at its natural height.
 */
@Composable
fun VideosView(
    content: VideosContent,
    onNext: () -> Unit,
    modifier: Modifier,
) {
    val ctx = LocalContext.current
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp, bottom = 24.dp)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(content.title,
                    color = Color.White,
                    style = UniTypography.textStyle(TextRole.TitleH2),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                content.subtitle?.let {
                    Text(it,
                        color = Color.White.copy(alpha = 0.7f),
                        style = UniTypography.textStyle(TextRole.BodySecondary),
                        textAlign = androidx.compose.ui.text.style.TextAlign.Center)
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .padding(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                content.videos.forEach { video ->
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Row(
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            Text(
                                video.title,
                                color = Color.White,
                                style = UniTypography.textStyle(TextRole.BodyPrimary),
                                modifier = Modifier.weight(1f).alignByBaseline(),
                            )
                            // The description is formatted through a string resource on a single
                            // line without wrapping. The title beside it takes the remaining width
                            // and wraps instead.
                            Text(
                                ctx.getString(R.string.onboarding_video_description_fmt, video.description),
                                modifier = Modifier.alignByBaseline(),
                                color = Color.White.copy(alpha = 0.7f),
                                style = UniTypography.textStyle(TextRole.BodySecondary),
                                softWrap = false,
                                maxLines = 1,
                            )
                        }
                        // The player fills the width at a 1.9:1 aspect ratio with 12 dp rounded
                        // corners. For example, 320 dp wide gives about 168 dp tall.
                        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                            LoopingVideoPlayer(
                                videoRes = video.videoRes,
                                videoName = video.videoName,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .aspectRatio(1.9f)
                                    .clip(RoundedCornerShape(12.dp)),
                            )
                        }
                    }
                }
            }
        }
        // Placed outside the scrolling column, so the button stays visible however long the video
        // list is.
        RalbeNiaPressableButton(
            onClick = onNext,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(bottom = 24.dp),
            content = { OnboardingCTALabel(content.nextButtonTitle) },
        )
    }
}

/**
 * Shows the logo, the title and an optional subtitle at the top, with a single next button pinned
 * to the bottom.
 */
@Composable
fun WelcomeView(content: WelcomeContent, onNext: () -> Unit, onSkip: () -> Unit, modifier: Modifier) {
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.app_logo),
                contentDescription = null,
                modifier = Modifier.height(30.dp).padding(bottom = 4.dp),
            )
            // Kotlin's uppercase() is locale-invariant, so the title is upper-cased the same way
            // on every device locale.
            Text(content.title.uppercase(),
                color = Color.White,
                style = UniTypography.textStyle(TextRole.TitleH1),
                textAlign = androidx.compose.ui.text.style.TextAlign.Center)
            content.subtitle?.let {
                Text(it,
                    color = Color.White.copy(alpha = 0.7f),
                    style = UniTypography.textStyle(TextRole.BodySecondary),
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center)
            }
        }
        // The weighted spacer takes all leftover height, pushing the button column to the bottom
        // of the screen.
        Spacer(Modifier.weight(1f))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            RalbeNiaPressableButton(
                onClick = onNext,
                content = { OnboardingCTALabel(content.nextButtonTitle) },
            )
        }
    }
}
