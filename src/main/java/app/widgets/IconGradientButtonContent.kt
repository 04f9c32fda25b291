/*
 * Builds the content lambda for a button row that shows one centred 24dp icon over two stacked
 * background layers: a gradient, and a layer from withRoundedShape. When the button is both active
 * and selected, the gradient alpha animates to 0.7 and the other layer to 0; otherwise the values
 * are swapped, so the two cross-fade over 500 ms linearly. The size only picks the padding.
 */
package app.widgets

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.effects.withRoundedShape

fun IconGradientButtonContent(
    active: Boolean,
    selected: Boolean,
    gradientBrush: ShaderBrush,
    size: ButtonSize,
): @Composable RowScope.() -> Unit = {
    val activatedBg by animateFloatAsState(
        if (active && selected) 0.7f else 0.0f,
        tween(500, 0, easing = LinearEasing),
        label = "activated background alpha"
    )

    val backgroundAlpha by animateFloatAsState(
        if (active && selected) 0.0f else 0.7f,
        tween(500, 0, easing = LinearEasing),
        label = "background alpha"
    )

    val appliedBackground = Modifier.background(gradientBrush, shape = RectangleShape, alpha = activatedBg).withRoundedShape(
        alpha = backgroundAlpha,
    )
    val paddingSize = when (size) {
        // With the 24dp icon, padding on both sides gives a 56dp box for LARGE, 48dp for MEDIUM
        // and 38dp for SMALL.
        ButtonSize.LARGE -> 16.dp
        // MEDIUM padding of 12dp plus the 24dp icon makes a 48dp square.
        ButtonSize.MEDIUM -> 12.dp
        ButtonSize.SMALL -> 7.dp
    }

    val contentModifier = appliedBackground.padding(paddingSize)

    Box(
        modifier = contentModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The icon's own align(Center) overrides the Box's TopStart alignment, and the padding
        // keeps the icon inset equally on all sides.
        Icon(
            painter = painterResource(id = 2131231127),
            contentDescription = "icon",
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp)
                .alpha(1.0f)
        )
    }
}
