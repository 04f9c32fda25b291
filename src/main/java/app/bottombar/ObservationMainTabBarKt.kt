/*
 * Draws a row of five equal-width controls: a gallery button showing the latest thumbnail, two
 * icon tabs, an enhanced-vision live button and a capture button. ObservationMainTabBar works out
 * each child's enabled flag from the capture, enhanced-vision and busy inputs, and passes the
 * click lambdas through unchanged. Every private composable uses the same column layout of
 * circular control, spacer and fixed-height label of up to two lines. A disabled child fades to
 * 0.3 opacity through animateFloatAsState and, depending on the child, either loses its press
 * effect or gets an empty click lambda. The gallery child reads its thumbnail from a
 * GalleryDataStore resolved through Koin.
 */
package app.bottombar

import android.graphics.Bitmap
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.database.GalleryDataStore
import app.theme.AppColors
import app.theme.TextRole
import app.theme.applyPressEffect
import app.theme.textStyle
import button.live.ButtonLiveType
import button.live.LiveButton
import observation.ui.components.CaptureButton
import org.koin.compose.viewmodel.koinViewModel

/**
 * busy disables all five children at once. enhancedVisionState is declared nullable, but it is
 * asserted non-null when the bar is built, so callers must supply a state.
 */
@Composable
fun ObservationMainTabBar(
    modifier: Modifier = Modifier,
    isCaptureEnabled: Boolean,
    isEnhancedVisionEnabled: Boolean,
    enhancedVisionState: EnhancedVisionState?,
    evEnabled: Boolean,
    evWarning: Boolean,
    busy: Boolean,
    galleryLabel: String = stringResource(R.string.gallery),
    firstTabLabel: String = stringResource(R.string.first_tab_item_label),
    secondTabLabel: String = stringResource(R.string.second_tab_item_label),
    captureLabel: String = stringResource(R.string.observation_capture_label),
    onGalleryClick: () -> Unit,
    onGalleryPositioned: ((LayoutCoordinates?) -> Unit)?,
    onFirstTabClick: () -> Unit,
    onEvClick: () -> Unit,
    onSecondTabClick: () -> Unit,
    onCaptureClick: () -> Unit
) {
    // Both icon tabs need capture and enhanced vision together. For example, with isCaptureEnabled
    // true and isEnhancedVisionEnabled false, the two tabs are disabled, while the capture button
    // stays enabled because it checks only isCaptureEnabled.
    val captureReady = isCaptureEnabled && isEnhancedVisionEnabled

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .graphicsLayer { },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The gallery button is gated only by busy, so it stays usable when capture and enhanced
        // vision are both off.
        GalleryButtonPlaceholder(
            size = CardDimens.cardPadding,
            contentDescription = galleryLabel,
            enabled = !busy,
            onClick = onGalleryClick,
            onPositioned = onGalleryPositioned,
            modifier = Modifier.weight(1f)
        )
        TabButton(
            resId = R.drawable.river_outline,
            modifier = Modifier.weight(1f),
            contentDescription = firstTabLabel,
            onClick = onFirstTabClick,
            enabled = captureReady && !busy,
        )
        // The enhanced-vision button has its own gate, evEnabled, and ignores captureReady. The
        // warning flag is passed through even when the button is disabled.
        EnhancedVisionButton(
            state = enhancedVisionState!!,
            enabled = evEnabled && !busy,
            warning = evWarning,
            onClick = onEvClick,
            modifier = Modifier.weight(1f)
        )
        TabButton(
            resId = R.drawable.shell_outline,
            modifier = Modifier.weight(1f),
            contentDescription = secondTabLabel,
            onClick = onSecondTabClick,
            enabled = captureReady && !busy,
        )
        // capturing is tied to busy, so the capture button shows its capturing state for as long
        // as the bar is busy.
        CaptureTabButton(
            label = captureLabel,
            enabled = isCaptureEnabled && !busy,
            capturing = busy,
            onClick = onCaptureClick,
            modifier = Modifier.weight(1f)
        )
    }
}

/**
 * The press effect is attached only when enabled is true, so a disabled tab has no click handler
 * at all, not just a faded look.
 */
@Composable
private fun TabButton(
    resId: Int,
    contentDescription: String,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Fades over 200 ms between full opacity and 0.3 whenever enabled changes, instead of jumping.
    val tabButtonOpacity by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.3f,
        animationSpec = tween(200),
        label = "tabButtonOpacity"
    )
    Column(
        modifier = modifier
            .alpha(tabButtonOpacity)
            .then(
                if (enabled) Modifier.applyPressEffect(onClick = onClick) else Modifier
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon sits at CardDimens.cardSpacing inside a circle of CardDimens.cardPadding, the
        // same circle size the gallery and capture buttons use.
        Box(
            modifier = Modifier
                .size(CardDimens.cardPadding)
                .clip(CircleShape)
                .background(AppColors.backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = resId),
                contentDescription = contentDescription,
                modifier = Modifier.size(CardDimens.cardSpacing),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(AppColors.outlineColor)
            )
        }
        Spacer(modifier = Modifier.height(CardDimens.cardElevation))
        // contentDescription doubles as the visible label. The fixed height keeps every column the
        // same height whether the label wraps to one line or two.
        Text(
            modifier = Modifier
                .height(CardDimens.cardIconSize),
            text = contentDescription,
            color = AppColors.textColor,
            style = textStyle(TextRole.BodyOverline),
            textAlign = TextAlign.Center,
            maxLines = 2
        )

    }
}


/**
 * Maps the enhanced-vision state and flags to a live-button style, a pulsing animation and a
 * per-state label. Opacity is handled here, on the wrapping layer.
 */
@Composable
private fun EnhancedVisionButton(
    state: EnhancedVisionState,
    enabled: Boolean,
    warning: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Opacità del bottone — non gestita da LiveButton
    val buttonContentOpacity by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.3f,
        animationSpec = tween(300),
        label = "evOpacity"
    )

    // During Starting or Stopping the label stays fully opaque even while the button is disabled.
    // For example, enabled false with Starting gives 1f, and enabled false with Off gives 0.3f.
    val textOpacityTarget = if (enabled || state == EnhancedVisionState.Starting || state == EnhancedVisionState.Stopping) {
        1f
    } else {
        0.3f
    }
    val textOpacity by animateFloatAsState(
        targetValue = textOpacityTarget,
        animationSpec = tween(300),
        label = "evLabelOpacity"
    )

    // warning takes precedence over every state. Without it, only Error picks a style other than
    // Action.
    val buttonLiveState = if (warning) {
        ButtonLiveType.Warning
    } else {
        when (state) {
            EnhancedVisionState.Starting -> ButtonLiveType.Action
            EnhancedVisionState.Active -> ButtonLiveType.Action
            EnhancedVisionState.Stopping -> ButtonLiveType.Action
            EnhancedVisionState.Off -> ButtonLiveType.Action
            EnhancedVisionState.Error -> ButtonLiveType.Error
        }
    }

    // Animazione pulsante — attiva su Starting/Active/Stopping
    val isPulsing = state == EnhancedVisionState.Starting || state == EnhancedVisionState.Active || state == EnhancedVisionState.Stopping

    // The transition always runs. When isPulsing is false, both animations go from 1f to 1f, so
    // the values stay at 1 and nothing visibly changes.
    val infiniteTransition = rememberInfiniteTransition(label = "evPulse")

    // While pulsing, the scale goes from 1 to 1.06 in 1500 ms and back in Reverse mode, which
    // makes one full cycle last 3 s.
    val pulseScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (isPulsing) 1.06f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500),
            repeatMode = RepeatMode.Reverse
        ),
        label = "evPulseScale"
    )

    // Runs on the same 1500 ms reverse cycle as the scale, so the alpha dips to 0.6 exactly when
    // the button is largest.
    val pulseAlpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = if (isPulsing) 0.6f else 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(1500),
            repeatMode = RepeatMode.Reverse
        ),
        label = "evPulseAlpha"
    )

    Column(
        modifier = modifier.graphicsLayer { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Scaling in a graphics layer doesn't change the measured size, so the pulse never shifts
        // the neighbouring columns. The two alphas multiply: disabled at the pulse peak gives 0.3
        // × 0.6 = 0.18.
        Box(
            modifier = Modifier.graphicsLayer {
                scaleX = pulseScale
                scaleY = pulseScale
                alpha = buttonContentOpacity * pulseAlpha
            },
            contentAlignment = Alignment.TopStart
        ) {
            // No boolean enabled flag reaches the live button, so a disabled button is blocked by
            // swapping in an empty lambda rather than by removing the handler.
            LiveButton.UniButtonLive(
                enabled = buttonLiveState,
                onClick = if (enabled) onClick else { {} },
                iconRes = R.drawable.ic_enhanced_vision_outline,
                size = CardDimens.cardHeight
            )
        }
        Spacer(modifier = Modifier.height(CardDimens.cardElevation))
        // Picks the label from the state alone. It doesn't reflect warning or the enabled flag.
        Text(
            text = when (state) {
                EnhancedVisionState.Off -> "Enhanced Vision"
                EnhancedVisionState.Starting -> "Starting..."
                EnhancedVisionState.Active -> "Enhanced Vision active"
                EnhancedVisionState.Stopping -> "Stopping..."
                EnhancedVisionState.Error -> "Failed"
            },
            modifier = Modifier
                .height(CardDimens.cardIconSize)
                .alpha(textOpacity),
            color = AppColors.textColor,
            style = textStyle(TextRole.BodyOverline),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/**
 * The whole column, label included, fades with enabled. capturing only changes what CaptureButton
 * draws.
 */
@Composable
private fun CaptureTabButton(
    label: String,
    enabled: Boolean,
    capturing: Boolean,
    onClick: () -> Unit,
    modifier: Modifier

) {
    val captureOpacity by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.3f,
        animationSpec = tween(200),
        label = "captureOpacity"
    )
    Column(
        modifier = modifier
            .alpha(captureOpacity),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When disabled, CaptureButton still gets a click handler, but it is an empty one, so taps
        // do nothing.
        CaptureButton(
            modifier = Modifier.size(CardDimens.cardPadding),
            size = CardDimens.cardPadding,
            capturing = capturing,
            onClick = if (enabled) onClick else { {} }
        )
        Spacer(modifier = Modifier.height(CardDimens.cardElevation))
        Text(
            modifier = Modifier.height(CardDimens.cardIconSize),
            text = label,
            color = AppColors.textColor,
            style = textStyle(TextRole.BodyOverline),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}

/**
 * Shows the most recent gallery thumbnail cropped into a circle, or an outline icon when there is
 * none. It can also report its on-screen coordinates to the caller.
 */
@Composable
private fun GalleryButtonPlaceholder(
    size: androidx.compose.ui.unit.Dp,
    contentDescription: String,
    enabled: Boolean,
    onClick: () -> Unit,
    onPositioned: ((LayoutCoordinates?) -> Unit)?,
    modifier: Modifier
) {
    // koinViewModel scopes the GalleryDataStore to the current view-model owner, so the bar reads
    // the same instance as anything else resolving it from that owner.
    val galleryViewModel = koinViewModel<GalleryDataStore>()
    // collectAsState recomposes this button each time the flow emits a new bitmap. A null value
    // falls back to the icon below.
    val latestThumbnail: Bitmap? by galleryViewModel.latestThumbnailFlow.collectAsState()
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // onGloballyPositioned comes before clip, so it reports the coordinates of the full square
        // box each time its layout position changes. The press effect is added last, after clip
        // and border.
        Box(
            modifier = Modifier
                .size(size)
                .then(if (onPositioned != null) Modifier.onGloballyPositioned { onPositioned(it) } else Modifier)
                .clip(CircleShape)
                .background(AppColors.backgroundColor)
                .border(
                    width = 0.5.dp,
                    color = AppColors.outlineColor,
                    shape = CircleShape
                )
                .then(if (enabled) Modifier.applyPressEffect(onClick = onClick) else Modifier),
            contentAlignment = Alignment.Center
        ) {
            // A present thumbnail fills the circle with Crop scaling, while the fallback icon is
            // drawn smaller and tinted like the tab icons.
            latestThumbnail?.let { bitmap ->
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = contentDescription,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } ?: run {
                Image(
                    painter = painterResource(R.drawable.gallery_outline),
                    contentDescription = contentDescription,
                    modifier = Modifier.size(CardDimens.cardSpacing),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(AppColors.outlineColor)
                )
            }
        }
        Spacer(modifier = Modifier.height(CardDimens.cardElevation))
        Text(
            modifier = Modifier.height(CardDimens.cardIconSize),
            text = contentDescription,
            color = AppColors.textColor,
            style = textStyle(TextRole.BodyOverline),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}
