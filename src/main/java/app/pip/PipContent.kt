/*
 * Draws a picture-in-picture window that is either a circle or a rounded rectangle and is sized
 * from the screen width. The caller's content is drawn first and the other layers stack above it
 * in order: a dark gradient at the bottom, then the timer and caption text, then a dimming overlay
 * that fades in and out. Only the rectangle puts its close button inside the clipped area, in the
 * top row. The circle places its close button outside the clip, on its rim. The private helpers
 * draw the timer pill, the live badge and the two close-button sizes.
 */
package app.pip

import app.R
import app.modifiers.CircleBorderShape
import app.modifiers.RoundedBorderShape
import app.modifiers.uniLiveBorder
import button.live.ButtonLiveType
import app.theme.AppColors
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.sqrt

@Composable
fun PipContent(
    title: String,
    size: ButtonState,
    shape: PipShape,
    onTap: (() -> Unit)? = null,
    onClose: () -> Unit,
    isLive: Boolean,
    config: ButtonLiveType,
    loading: Boolean,
    subject: String?,
    experiment: String?,
    showOverlay: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()
    // The width comes from the screen width in dp and the chosen shape, so rotating the device or
    // changing the shape resizes the window.
    val width = size.widthFor(screenWidth, shape).dp
    val height = size.heightFor(screenWidth, shape)
    val isCircle = shape == PipShape.Circle
    // The branches are checked in order, so the two config types win over loading. For any other
    // config, loading with a null or empty subject shows the device string. Otherwise the subject
    // is shown, or an empty string when it is null and loading is false.
    val contentDescription = when {
        config == ButtonLiveType.ScienceAcquisition -> title
        config == ButtonLiveType.OrientationProgress -> stringResource(R.string.binding_orientation)
        loading && (subject.isNullOrEmpty()) -> stringResource(R.string.science_kind_device)
        else -> subject ?: ""
    }

    // Horizontal inset that keeps a line at the given distance from the
    // bottom edge inside the circle, plus some extra padding
    val circleInset = remember(size, width) {
        { distanceFromEdge: Float, extraPadding: Float ->
            val radius = size.widthFor(screenWidth, shape) / 2f
            // With radius r and distance d from the bottom edge, the half chord is sqrt(r² − (r −
            // d)²). For r = 100 and d = 24, that is sqrt(10000 − 5776) ≈ 65, so the inset is 100 −
            // 65 + 4 = 39 dp.
            val offsetFromCenter = radius - distanceFromEdge
            // The clamp stops sqrt from getting a negative number when d falls outside 0..2r. In
            // that case the half chord is 0 and the inset becomes r plus the padding.
            val halfChord = sqrt((radius * radius - offsetFromCenter * offsetFromCenter).coerceAtLeast(0f))
            (radius - halfChord + extraPadding).dp
        }
    }
    val clipShape = if (isCircle) CircleShape else RoundedCornerShape(PipDimens.CornerRadius)
    val borderShape = if (isCircle) CircleBorderShape else RoundedBorderShape(PipDimens.CornerRadius)

    // The outer box has no clip, so the circle's close button, added at the end, can sit over the
    // rim without being cut off.
    Box(modifier = modifier.size(width, height)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(
                    if (isLive) {
                        // The live border comes before shadow and clip. Because clip only affects
                        // what is drawn after it, it does not cut what this modifier draws.
                        Modifier.uniLiveBorder(status = config, borderShape = borderShape, borderWidth = 1.dp)
                    } else {
                        Modifier
                    }
                )
                .shadow(
                    elevation = 8.dp,
                    shape = clipShape,
                    ambientColor = Color.Black.copy(alpha = 0.4f)
                )
                .clip(clipShape)
                .background(Color.Black)
                // Only a passed handler takes the taps; otherwise they reach the window's own gestures.
                .then(if (onTap != null) Modifier.clickable(onClick = onTap) else Modifier)
        ) {
            // Children of a Box are drawn in declaration order, so the caller's content ends up
            // beneath the scrim, the text and the overlay.
            content()

            // Bottom scrim so the overlaid text stays readable on any content
            Column(modifier = Modifier.fillMaxSize()) {
                // The weighted spacer takes all free height, which pushes the gradient to the
                // bottom edge.
                Spacer(Modifier.weight(1f))

                // On a circle the gradient height is a fraction of the window height. On a
                // rectangle it is a fixed height.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            if (isCircle) height * PipDimens.disabledAlpha
                            else PipDimens.buttonSize
                        )
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.6f)
                                )
                            )
                        )
                )
            }

            Column(modifier = Modifier.fillMaxSize()) {
                if (isCircle) {
                    // The circle has no close button in this column. Its top row only holds the
                    // timer, inset so the pill fits inside the curve 18 or 24 dp above the top
                    // edge.
                    if (isLive && experiment != null) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = circleInset(if (size == ButtonState.Small) 18f else 24f, 4f)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            TimerOverlay(experiment, size)
                        }
                    }
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        if (isLive && experiment != null) {
                            TimerOverlay(experiment, size)
                        } else {
                            // The 1 dp spacer gives SpaceBetween a first child, so the close
                            // button is still pushed to the right end when there is no timer.
                            Spacer(Modifier.width(1.dp))
                        }
                        CloseButton(onClose, false)
                    }
                }

                // This spacer pushes the caption to the bottom, which leaves the timer row at the
                // top.
                Spacer(Modifier.weight(1f))

                if (isCircle) {
                    val fontSize = if (size == ButtonState.Small) 9.sp else 11.sp
                    val bottomPadding = if (size == ButtonState.Small) 16f else 24f
                    // The caption's inset is measured at the middle of its first line. For Small
                    // this is 9 / 2 + 16 = 20.5 units above the bottom edge, so the text stays
                    // inside the circle at that height.
                    val lineCenter = fontSize.value / 2 + bottomPadding
                    Text(
                        text = contentDescription,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = circleInset(lineCenter, 4f))
                            .padding(bottom = bottomPadding.dp),
                        color = Color.White,
                        fontSize = fontSize,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = TextStyle(shadow = PipDimens.cardShadow)
                    )
                } else {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = PipDimens.tinyPadding)
                            .padding(bottom = PipDimens.smallSpacing),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(1.dp)
                        ) {
                            // The accent label appears only while live and loading with a
                            // non-empty subject. In that case the caption below it shows the
                            // subject.
                            if (isLive && loading && !subject.isNullOrEmpty()) {
                                Text(
                                    text = stringResource(R.string.content_title),
                                    color = AppColors.Accent,
                                    fontSize = if (size == ButtonState.Small) 8.sp else 9.sp,
                                    fontWeight = FontWeight.Medium,
                                    style = TextStyle(shadow = PipDimens.cardShadow)
                                )
                            }

                            Text(
                                text = contentDescription,
                                color = Color.White,
                                fontSize = if (size == ButtonState.Small) 10.sp else 12.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = if (loading) 2 else 3,
                                style = TextStyle(shadow = PipDimens.cardShadow)
                            )
                        }

                        // The live badge is always shown in the rectangle's bottom row, whatever
                        // the value of isLive.
                        LiveIndicator(size)
                    }
                }
            }

            // The dimming overlay fades in over 300 ms and out over 500 ms. Its background uses
            // the same shape as the clip, so it covers exactly the visible area.
            AnimatedVisibility(
                visible = showOverlay,
                enter = fadeIn(tween(300, easing = FastOutLinearInEasing)),
                exit = fadeOut(tween(500, easing = LinearOutSlowInEasing))
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Color.Black.copy(alpha = 0.3f),
                            if (isCircle) CircleShape else RoundedCornerShape(PipDimens.CornerRadius)
                        )
                )
            }
        }

        if (isCircle) {
            // Puts the button on the circle's edge at 45° from the top-right
            // corner (0.293 ≈ 1 - 1/√2)
            val cornerInset = width / 2f * 0.293f
            val halfButton = PipDimens.largeSize / 2f
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(
                        x = -(cornerInset - halfButton),
                        y = cornerInset - halfButton
                    )
            ) {
                CloseButton(onClose, true)
            }
        }
    }
}

@Composable
private fun TimerOverlay(text: String, pipSize: ButtonState) {
    Text(
        text = text,
        color = Color.White,
        modifier = Modifier
            .padding(PipDimens.contentPadding)
            .background(
                Color.Black.copy(alpha = 0.5f),
                RoundedCornerShape(50)
            )
            .padding(
                horizontal = PipDimens.outlinePadding,
                vertical = PipDimens.strokeWidth
            ),
        style = TextStyle(
            fontSize = if (pipSize == ButtonState.Small) 10.sp else 12.sp,
            fontWeight = FontWeight.SemiBold,
            fontFeatureSettings = "tnum",
            shadow = PipDimens.cardShadow
        )
    )
}

@Composable
private fun LiveIndicator(pipSize: ButtonState) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(PipDimens.thinStroke)
    ) {
        Box(
            modifier = Modifier
                .size(PipDimens.dotSize)
                .background(Color.Red, CircleShape)
        )
        Text(
            text = "LIVE",
            color = Color.White,
            fontSize = if (pipSize == ButtonState.Small) 8.sp else 9.sp,
            fontWeight = FontWeight.Bold,
            style = TextStyle(shadow = PipDimens.cardShadow)
        )
    }
}

@Composable
private fun CloseButton(onClose: () -> Unit, alwaysVisible: Boolean) {
    if (alwaysVisible) {
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .size(PipDimens.touchTargetSize)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = Color.White
            )
        }
    } else {
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .size(PipDimens.iconSize)
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                tint = Color.White,
                modifier = Modifier.size(PipDimens.iconSize)
            )
        }
    }
}
