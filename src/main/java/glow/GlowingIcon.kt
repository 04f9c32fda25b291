package glow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ui.components.AlertSeverity
import ui.components.BackgroundRingDrawer

/**
 * Рисует светящуюся иконку с цветным ореолом на основе [palette].
 *
 * Слои ("onion skin", поверх друг друга):
 * 0. `outerVeilBlur` ([PendingCommand.outerBlurRadius]) — широкая дымка (мягкий вуаль)
 *    на 1.4 × size. Включается только при `glow = true`.
 * 1. `accentLayer` ([PendingCommand.accentBlurRadius]) — ореол во втором цвете
 *    градиента палитры. Включается только при `glow = true`.
 * 2. `activeBorderLayer` — тень, тёмный диск, градиентная обводка и дуга accent.
 * 3. Сам [content] иконки — поверх, центрирован.
 */
@Composable
fun GlowingIcon(
    modifier: Modifier = Modifier,
    size: Dp,
    palette: AlertSeverity,
    glow: Boolean = true,
    scale: Float = 1f,
    content: @Composable () -> Unit,
) {
    // The outer Box sizes to its largest child. With glow the icon takes 1.4 × size (40dp becomes
    // 56dp), and without glow it takes exactly size. Children draw in order, so later layers sit
    // on top.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Слой 0 — широкая дымка ореола (outerVeilBlur).
        if (glow) {
            // The drawer is rebuilt only when palette or scale changes. scale reaches only this
            // layer.
            Box(
                modifier = Modifier
                    .size(size * 1.4f)
                    .drawBehind(remember(palette, scale) { BackgroundRingDrawer(palette, scale, 2) })
                    .blur(radius = PendingCommand.outerBlurRadius),
            )
        }

        // Слой 1 — Цветовой ореол в цвете палитры.
        if (glow) {
            // This is keyed on palette only, because GlowDrawer takes no scale.
            Box(
                modifier = Modifier
                    .size(size)
                    .drawBehind(remember(palette) { GlowDrawer(0,palette = palette) })
                    .blur(PendingCommand.accentBlurRadius.dp),
            )
        }

        // Эмблема + обводки
        Box(
            modifier = Modifier
                .size(size)
                .drawBehind(remember(palette) { GlowDrawer(1, palette = palette) }),
            contentAlignment = Alignment.Center,
        ) {
            // Центральный контент
            Box(
                modifier = Modifier
                    .size(size * 0.5f),
                contentAlignment = Alignment.Center,
            ) {
                // Content gets a centred slot half of size (40dp gives 20dp), inside the border
                // ring and arc.
                content()
            }
        }
    }
}
