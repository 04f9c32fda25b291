/*
 * Renders a settings card as a clickable, rounded, bordered and shadowed column with an optional
 * header, a title row, an optional subtitle and an optional action at the bottom. The modifier
 * chain is built in steps: shape, gradient border, unclipped shadow then clip, optional click with
 * ripple, then inner padding. The enabled flag gates the click and the action, and it switches
 * text and icon tints to the theme's disabled colour. In the title row, a progress indicator takes
 * precedence over the icon.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.theme.UniTheme
import app.ui.theme.AppTypography
import app.ui.theme.GradientBrushes
import app.observation.currentColorLong
import app.observation.addVerticalSpacer

class UniSettingCardContent(
    private val modifier: Modifier,
    private val highlighted: Boolean,
    private val onClick: (() -> Unit)?,
    private val enabled: Boolean,
    private val header: (@Composable () -> Unit)?,
    private val subtitle: String?,
    private val action: UniSettingCardAction?,
    private val title: String,
    private val showProgress: Boolean,
    private val progress: Float?,
    private val iconRes: Int?
) {
    @Composable
    operator fun invoke() {
        val shape = RoundedCornerShape(8.dp)

        val baseModifier = modifier.withRoundedShape(shape = shape)

        // Both states draw a 1 dp gradient border on the same 8 dp corner shape; highlighted uses
        // the theme's default gradient, otherwise the alpha gradient at full 1.0f alpha.
        val strokeModifier = if (highlighted) {
            baseModifier.border(
                width = 1.dp,
                brush = GradientBrushes.defaultGradient(UniTheme.currentColorScheme),
                shape = RoundedCornerShape(8.dp)

            )
        } else {
            baseModifier.border(
                width = 1.dp,
                brush = GradientBrushes.alphaGradient(UniTheme.currentColorScheme, 1.0f),
                shape = RoundedCornerShape(8.dp)
            )
        }

        // The shadow uses a 30 dp elevation with half-alpha black ambient and spot colours; the
        // clip comes after it, so the ripple and content added later stay inside the rounded
        // corners.
        val clipped = strokeModifier.shadow(
            elevation = 30.dp,
            shape = RoundedCornerShape(8.dp),
            clip = false,
            ambientColor = Color(0x80000000),
            spotColor = Color(0x80000000)
        ).then(Modifier.clip(RoundedCornerShape(8.dp)))

        // When onClick is null the card is not clickable at all and enabled only changes colours;
        // otherwise a remembered interaction source drives the themed ripple.
        val clickableModifier = onClick?.let { click ->
            val interaction = remember { MutableInteractionSource() }
            clipped.clickable(
                interactionSource = interaction,
                indication = ripple(
                    color = UniTheme.currentColorScheme.rippleColor()
                ),
                enabled = enabled,
                onClick = click
            )
        } ?: clipped

        // The shadow is added before the clip and does not clip, so it spreads outside
        // the card. The trailing 8 dp padding insets only the column content.
        val shadowModifier =
            clickableModifier.padding(8.dp)

        Column(
            modifier = shadowModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header content is boxed full-width with 8f horizontal padding on the surface colour,
            // above the fixed 8 dp gap before the title.
            header?.let { headerContent ->
                Box(
                    modifier = Modifier.fillMaxWidth().horizontalPadding(8f).background(UniTheme.currentColorScheme.surfaceColor()),
                    contentAlignment = Alignment.TopStart
                ) {
                    headerContent()
                }
            }

            Spacer(modifier = Modifier.height(8.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The title takes weight 1, so it fills the row and the trailing indicator or icon
                // keeps its own width.
                Text(
                    modifier = Modifier.weight(1.0f),
                    text = title,
                    style = AppTypography.titleStyle,
                    color = if (enabled) currentColorLong() else UniTheme.currentColorScheme.disabledContentColor()
                )
                if (showProgress) {
                    addHorizontalSpacer(4f)
                    // Progress is scaled by 360 before drawing, so 0.25f becomes 90f; a null
                    // progress shows the indeterminate indicator instead.
                    progress?.let {
                        val total = it * 360f
                        circularProgressView(progress = total)
                    } ?: run {
                        indeterminateCircularProgressView()
                    }
                } else if (iconRes != null) {
                    addHorizontalSpacer(4f)
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(iconRes),
                        contentDescription = "",
                        tint = if (enabled) currentColorLong() else UniTheme.currentColorScheme.disabledContentColor()
                    )
                }
            }

            subtitle?.let {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = it,
                    style = AppTypography.subtitleStyle,
                    color = if (enabled) currentColorLong() else UniTheme.currentColorScheme.disabledContentColor()
                )
                addVerticalSpacer(8f)
            }

            // The weighted spacer pushes the action to the bottom when the column has bounded
            // height; the action reuses the card's enabled flag and hides its arrow.
            action?.let { actionData ->
                Spacer(modifier = Modifier.weight(1f))

                ActionHandler.Default(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.CenterHorizontally),
                        text = actionData.title,
                        onClick = actionData.action,
                        enabled = enabled,
                        arrowVisible = false
                )
            }
        }
    }
}
