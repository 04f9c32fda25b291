/*
 * Draws a full-width, pill-shaped button whose look follows a ButtonReason. Loading, Success and
 * Error add a leading indicator. Success and Error also animate a colored border, which is drawn
 * only when bordered is true. Taps go through applyPressEffect, which is switched off while
 * Loading or Success so the action cannot fire again. A Canvas layer under a Row paints the
 * border, and the Row places the optional icon box next to a weighted, centered Text whose
 * paddings balance the icon so the label stays centered.
 */
package ui.buttons

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.applyPressEffect

@Composable
fun ButtonDefault(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    loadState: ButtonReason = ButtonReason.Idle,
    height: Dp = 44.dp,
    fontSize: Float = 16f,
    horizontalPadding: Dp = 16.dp,
    bordered: Boolean = false
) {
    val reason = loadState
    // Loading and Success both lock the button; Error and every other state leave it tappable.
    val isLoadingOrSuccess = reason == ButtonReason.Loading || reason == ButtonReason.Success
    val successColor = Color(0xFF43D929)
    val errorColor = Color(0xFFFF8C85)

    // The color moves to the state's border color over 300 ms. Loading and every non-result state
    // target transparent, so the border fades out rather than vanishing when the state changes
    // back.
    val borderColor by animateColorAsState(
        targetValue = when (reason) {
            ButtonReason.Loading -> Color.Transparent
            ButtonReason.Success -> successColor
            ButtonReason.Error -> errorColor
            else -> Color.Transparent
        },
        animationSpec = tween(300), label = "borderColor"
    )

    // The width grows to 2.5 dp only for Success and Error and shrinks to 0 otherwise, animating
    // alongside the color.
    val borderWidth by animateDpAsState(
        targetValue = when (reason) {
            ButtonReason.Success, ButtonReason.Error -> 2.5.dp
            else -> 0.dp
        },
        animationSpec = tween(300), label = "borderWidth"
    )

    val shouldShowIcon = when (reason) {
        ButtonReason.Loading, ButtonReason.Success, ButtonReason.Error -> true
        else -> false
    }

    val iconSize = when (reason) {
        ButtonReason.Loading -> 20.dp
        else -> 16.dp
    }

    // These paddings keep the label centered despite the leading icon. The left side uses
    // horizontalPadding plus iconSize plus 8 dp, so the right side reserves the same amount. For
    // Loading with the default 16 dp padding, iconArea is 36 dp: the text starts 8 dp after the 16
    // + 20 dp icon box, and the end padding is 44 dp, matching the 44 dp on the left.
    val iconArea = horizontalPadding + iconSize
    val textStartPadding = if (shouldShowIcon) 8.dp else horizontalPadding
    val textEndPadding = if (shouldShowIcon) iconArea + 8.dp else horizontalPadding

    // RoundedCornerShape(50) is a 50 percent corner, which gives fully round ends. heightIn lets
    // two-line text grow the button beyond height.
    Box(
        modifier = modifier
            .applyPressEffect(
                enabled = !isLoadingOrSuccess,
                pressedScale = 0.98f,
                pressedAlpha = 0.7f,
                onClick = onClick
            )
            .fillMaxWidth()
            .heightIn(min = height)
            .clip(RoundedCornerShape(50)),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier.matchParentSize(),
            onDraw = {
                if (bordered) {
                    // A stroke is centered on its path, so the rectangle is inset by half the
                    // stroke and shrunk by a full stroke to keep the whole border inside the
                    // canvas. A corner radius of half the height matches the clipped pill shape.
                    val halfStroke = borderWidth.toPx() / 2
                    drawRoundRect(
                        color = borderColor,
                        topLeft = Offset(halfStroke, halfStroke),
                        size = Size(
                            size.width - borderWidth.toPx(),
                            size.height - borderWidth.toPx()
                        ),
                        cornerRadius = CornerRadius(size.height / 2, size.height / 2),
                        style = Stroke(width = borderWidth.toPx()),
                    )
                }
            }
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            if (shouldShowIcon) {
                // The icon box takes the size for the current state, 20 dp for the spinner and 16
                // dp for the check or cross, so its width matches the iconArea used for the text
                // paddings.
                Box(
                    modifier = Modifier
                        .padding(start = horizontalPadding)
                        .size(iconSize),
                    contentAlignment = Alignment.Center
                ) {
                    when (reason) {
                        ButtonReason.Loading -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                color = Color.White,
                                strokeWidth = 2.dp
                            )
                        }

                        ButtonReason.Success -> {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = "Success",
                                modifier = Modifier.size(16.dp),
                                tint = successColor
                            )
                        }

                        ButtonReason.Error -> {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Error",
                                modifier = Modifier.size(16.dp),
                                tint = Color(0xFFFF453A)
                            )
                        }

                        else -> {}
                    }
                }
            }

            // weight(1f) gives the Text all the width the icon box leaves; text beyond two lines
            // is ellipsized.
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = textStartPadding,
                        end = textEndPadding,
                        top = 6.dp,
                        bottom = 6.dp
                    ),
                color = Color.White,
                fontSize = fontSize.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
