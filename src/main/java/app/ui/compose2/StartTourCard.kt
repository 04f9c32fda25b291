/*
 * Draws a full-width card with a cropped background image, a label of up to two lines and, for
 * every kind except Unsupported, a rounded action button. The kind picks the click handler, both
 * labels, the button colours and which parts accept clicks, and the same handler is attached to
 * both the card and the button. Disabled dims the whole card and blocks both clicks, while Waiting
 * shows a spinner and blocks only the button. An ordinal outside 0 to 6 throws
 * NoWhenBranchMatchedException during composition.
 */
package app.ui.compose2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.TextRole
import kotlin.NoWhenBranchMatchedException

@Composable
internal fun StartTourCard(
    data: ArticleTourData,
    kind: BodyDao,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onConnect: () -> Unit,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Branches follow the declaration order of BodyDao.
    val action: () -> Unit = when (kind.ordinal) {
        // The chosen lambdas are the caller's own callbacks, so the card and the button invoke
        // exactly what was passed in.
        0 -> onConnect
        1 -> onStart
        2 -> onStop
        // Ordinals 3, 4 and 6 share a single handler that does nothing.
        3, 4, 6 -> ({})
        5 -> onClick
        else -> throw NoWhenBranchMatchedException()
    }
    // Only Start and Stop count as active, and active kinds get the accent background and the
    // primary text colour on the button.
    val active = kind == BodyDao.Start || kind == BodyDao.Stop
    // Disabled drops the card to 40% opacity and turns off both clickable modifiers.
    val disabled = kind == BodyDao.Disabled
    // Remembered so the card keeps one interaction source across recompositions; with indication
    // set to null, a press on the card draws no feedback.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(LayoutDp.itemHeight.dp)
            .alpha(if (disabled) 0.4f else 1.0f)
            .clip(RoundedCornerShape(LayoutDp.gap.dp))
            .background(AppColors.cardBackground)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !disabled,
                onClick = action
            )
    ) {
        // Drawn first, so the image sits under the row and fills the clipped card.
        Image(
            painter = painterResource(data.imageRes),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(horizontal = LayoutDp.padding.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Ordinals 1, 2 and 3 fall through to defaultLabel, while the other four each have
            // their own label.
            val sectionLabel = when (kind.ordinal) {
                0 -> data.firstLabel
                4 -> data.fourthLabel
                5 -> data.fifthLabel
                6 -> data.sixthLabel
                else -> data.defaultLabel
            }
            // A weight with fill set to false lets the label give up space to the button without
            // stretching, and the text is cut to two lines with an ellipsis.
            Text(
                text = stringResource(sectionLabel),
                modifier = Modifier
                    .weight(1.0f, fill = false)
                    .widthIn(max = LayoutDp.panelWidth.dp),
                color = AppColors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTypography.style(TextRole.BodySecondary)
            )
            // Keeps a minimum gap between the label and the button.
            Spacer(modifier = Modifier.width(LayoutDp.labelSpacing.dp))
            // For Unsupported no button is drawn, yet the card stays clickable with the handler
            // picked for its ordinal.
            if (kind != BodyDao.Unsupported) {
                // Padding comes after clickable so the padded area also reacts to taps, and
                // clipping at 50 percent gives the button fully rounded ends.
                Box(
                    modifier = Modifier
                        .height(LayoutDp.iconSize.dp)
                        .clip(RoundedCornerShape(percent = 50))
                        .background(if (active) AppColors.accent else AppColors.buttonBackground)
                        .clickable(
                            enabled = !disabled && kind != BodyDao.Waiting,
                            onClick = action
                        )
                        .padding(horizontal = LayoutDp.iconSpacing.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The spinner appears only for Waiting, whose button is not clickable.
                        if (kind == BodyDao.Waiting) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(12.dp),
                                color = AppColors.secondaryContent,
                                strokeWidth = 1.5.dp
                            )
                        }
                        // These are string resource ids, and ordinals 1, 3, 4 and 6 share one
                        // text.
                        val actionLabel = when (kind.ordinal) {
                            0 -> 2131886252
                            1, 3, 4, 6 -> 2131886250
                            2 -> 2131888818
                            5 -> 2131886587
                            else -> throw NoWhenBranchMatchedException()
                        }
                        Text(
                            text = stringResource(actionLabel),
                            color = if (active) AppColors.primaryText else AppColors.secondaryContent,
                            maxLines = 1,
                            style = AppTypography.style(TextRole.ButtonSecondary)
                        )
                    }
                }
            }
        }
    }
}
