/*
 * Draws a centred information card with an icon area picked by CardStyle, an uppercase title, a
 * message and an optional button. InfoCardView uses the style to choose spacing and padding and to
 * pick one of four icon treatments. For the two progress styles it hands off to
 * CircularProgressViewLiveButton or CircularProgressViewGlowingCard. Each of those draws a
 * spinning CircularProgressIndicator ring a fixed amount larger than the icon and centres the icon
 * inside it. Text sizes, spacing, radius and colours come from BootloaderMigrationStep and
 * AppColors.
 */
package ui.components.infocard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import button.live.ButtonLiveType
import button.live.LiveButton
import ui.buttons.ButtonDefault
import ui.buttons.LoadState
import ui.components.ComposeCallback
import ui.components.glowingCard

/**
 * Stacks the icon box, a spacer, the text column and the optional button in one column. The when
 * blocks below each list every CardStyle, so a new style must be added to all three.
 */
@Composable
fun InfoCardView(
    title: String,
    message: String,
    iconRes: Int,
    modifier: Modifier,
    style: CardStyle,
    buttonType: ButtonLiveType,
    buttonText: String? = null,
    onButtonClick: (() -> Unit)? = null,
    color: Color,
    strokeWidth: Dp
) {
    // Only the TYPE_GLOW_CARD branch passes this to glowingCard.
    val callBackCompose = ComposeCallback.Info

    // Sets the gap between the icon box and the title. Progress styles get more room, for example
    // 48dp for TYPE_GLOW_CARD_PROGRESS against 24dp for TYPE_GLOW_CARD.
    val iconSpacing =
        when (style) {
            CardStyle.TYPE_LIVE_BTN_PROGRESS -> 40.dp
            CardStyle.TYPE_GLOW_CARD_PROGRESS -> 48.dp
            CardStyle.TYPE_LIVE_BUTTON, CardStyle.TYPE_GLOW_CARD -> 24.dp
        }

    // Applied as vertical padding, so it sets the top and bottom inset alike: 48dp for
    // TYPE_LIVE_BUTTON and 32dp for every other style.
    val topPadding =
        when (style) {
            CardStyle.TYPE_LIVE_BUTTON -> 48.dp
            CardStyle.TYPE_LIVE_BTN_PROGRESS -> 32.dp
            CardStyle.TYPE_GLOW_CARD,
            CardStyle.TYPE_GLOW_CARD_PROGRESS -> 32.dp
        }

    // Progress color and stroke width always use these values, whatever the caller passes
    val strokeWidth: Dp = 2.dp
    val color: Color = AppColors.progressColor


    // clip comes before background so the fill follows the rounded corners; swapping them would
    // paint square corners.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(BootloaderMigrationStep.cornerRadius.dp))
                .background(AppColors.cardBackground)
                .padding(horizontal = 16.dp, vertical = topPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 72dp height keeps the title at the same vertical offset whatever icon
        // treatment the style draws.
        Box(
            modifier = Modifier.height(72.dp),
            contentAlignment = Alignment.Center,
        ) {
            when (style) {
                CardStyle.TYPE_LIVE_BUTTON -> {
                    // Non-progress live button shown at 64dp, using the caller's buttonType.
                    LiveButton.uniButtonLive(
                        buttonType,
                        onClick = {
                        },
                        backgroundRes = iconRes,
                        iconSize = 64.dp,
                    )
                }

                CardStyle.TYPE_LIVE_BTN_PROGRESS -> {
                    // With iconSize 64dp the ring becomes 64 + 16 = 80dp.
                    CircularProgressViewLiveButton(iconRes, color = color, strokeWidth = strokeWidth, iconSize = 64.dp,)

                }

                CardStyle.TYPE_GLOW_CARD -> {
                    // Three 56dp layers are drawn in order, each on top of the one before: a
                    // tilted base, a slightly tilted middle and the glowing front card.
                    Box(
                        modifier = Modifier.size(width = 80.dp, height = 72.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Base
                        Box(
                            modifier =
                                Modifier
                                    .size(56.dp)
                                    .rotate(-10f),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Corner radius matches the 4.444dp height passed to glowingCard, so
                            // the layers share one corner shape.
                            Box(
                                modifier =
                                    Modifier
                                        .size(56.dp)
                                        .clip(RoundedCornerShape(4.444f.dp))
                                        .background(AppColors.cardBackground),
                            )
                        }

                        // medio
                        Box(
                            modifier =
                                Modifier
                                    .size(56.dp)
                                    .rotate(-2f),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Fixed dark fill that sets the middle layer apart from the
                            // card-background base beneath it.
                            Box(
                                modifier =
                                    Modifier
                                        .size(56.dp)
                                        .clip(RoundedCornerShape(4.444f.dp))
                                        .background(Color(0xFF0A0A0C)),
                            )
                        }

                        // front
                        glowingCard(
                            iconRes = iconRes,
                            iconSize = 56.dp,
                            callBackCompose = callBackCompose,
                            height = 4.444f.dp,
                            rotationIcon = -10f,
                            rotationCIcon = 0f,
                            pXIcon = 6f,
                            pYIcon = -2f,
                            pXBg = 9f,
                            pYBg = 3f,
                            pXIBg = 10f,
                            pYIBg = 6f,
                        )
                    }
                }

                // With iconSize 56dp the ring becomes 56 + 24 = 80dp.
                CardStyle.TYPE_GLOW_CARD_PROGRESS -> {
                    CircularProgressViewGlowingCard(iconRes, iconSize = 56.dp, color = color, strokeWidth = strokeWidth)
                }
            }
        }

        Spacer(modifier = Modifier.height(iconSpacing))

        // ---------- Texto ----------
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The title is uppercased, and its line height is the font size plus 4, so a size of
            // 16 gives 20sp.
            Text(
                text = title.uppercase(),
                color = AppColors.titleColor,
                fontSize = BootloaderMigrationStep.titleSize.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = (BootloaderMigrationStep.titleSize + 4).sp,
            )

            Spacer(modifier = Modifier.height(BootloaderMigrationStep.spacing.dp))

            // Message line height is its size plus 3.6, so a size of 14 gives 17.6sp.
            Text(
                text = message,
                color = BootloaderMigrationStep.messageColor,
                fontSize = BootloaderMigrationStep.messageSize.sp,
                textAlign = TextAlign.Center,
                lineHeight = (BootloaderMigrationStep.messageSize + 3.6f).sp,
            )
        }

        // A button appears only when both buttonText and onButtonClick are non-null. With text
        // alone, the spacer and an empty padded column are still laid out.
        buttonText?.let { text ->
            Spacer(modifier = Modifier.height(8.dp))

            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The callback is passed unchanged and the button always starts in LoadState.Idle.
                onButtonClick?.let { OnClickEvent ->
                    ButtonDefault(
                        text = text,
                        onClick = OnClickEvent,
                        loadState = LoadState.Idle,
                        height = 44.dp,
                        boxRadius = 16f,
                    )
                }
            }
        }
    }
}

/**
 * Fixes the inner button to ButtonLiveType.Normal whatever style the caller uses.
 */
@Composable
fun CircularProgressViewLiveButton(
    iconRes: Int,
    iconSize: Dp,
    color: Color,
    strokeWidth: Dp,
) {
    // The progress ring surrounds the live button
    val progressSize = iconSize + 16.dp

    // The box is sized to the ring so that the button, smaller by 16dp, sits centred with 8dp of
    // clearance on each side.
    Box(
        modifier = Modifier.size(progressSize),
        contentAlignment = Alignment.Center,
    ) {
        // No progress value is given, so the ring spins continuously.
        CircularProgressIndicator(
            modifier = Modifier.size(progressSize),
            color = color,
            strokeWidth = strokeWidth,
        )

        LiveButton.uniButtonLive(
            ButtonLiveType.Normal,
            onClick = {
            },
            backgroundRes = iconRes,
            iconSize = iconSize,
        )
    }
}

/**
 * Adds 24dp to the icon size for the ring, giving 12dp of clearance on each side of the card.
 */
@Composable
fun CircularProgressViewGlowingCard(
    iconRes: Int,
    iconSize: Dp,
    color: Color,
    strokeWidth: Dp,
) {
    // The progress ring surrounds the glowing card
    val progressSize = iconSize + 24.dp

    Box(
        modifier = Modifier.size(progressSize),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(progressSize),
            color = color,
            strokeWidth = strokeWidth,
        )

        // Every rotation and offset is zero, so the card sits upright and centred in the ring,
        // unlike the tilted front card of TYPE_GLOW_CARD.
        glowingCard(
            iconRes = iconRes,
            iconSize = iconSize,
            callBackCompose = ComposeCallback.Info,
            height = 4.444f.dp,
            rotationIcon = 0f,
            rotationCIcon = 0f,
            pXIcon = 0f,
            pYIcon = 0f,
            pXBg = 0f,
            pYBg = 0f,
            pXIBg = 0f,
            pYIBg = 0f,
        )
    }
}
