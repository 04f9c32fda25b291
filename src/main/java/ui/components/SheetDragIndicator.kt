/*
 * Renders a centred 36 by 4dp handle inside a full-width padded row when the current size class is
 * Compact. In any other size class, the function returns before composing anything.
 */
package ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.modifiers.fillAccentIndicator2
import app.theme.AppColors
import app.onboarding2.SizeClass
import compose.LocalDefault

/** A small pill-style drag handle placed at the top of a bottom sheet. */
@Composable
fun SheetDragIndicator(modifier: Modifier = Modifier) {
    // Shown only in the compact layout
    if (LocalDefault.current.sizeClass != SizeClass.Compact) return
    
    // The outer box spans the full width so the handle centres horizontally, and it takes 8 + 4 +
    // 4 = 16dp of height.
    Box(
        modifier = modifier.fillMaxWidth().padding( top = 8.dp, bottom = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        // The outline colour is the theme's drag-indicator colour at half alpha.
        Box(
            modifier = Modifier
                .width(36.dp)
                .height(4.dp)
                .fillAccentIndicator2(
                    2,
                    outlineColor = AppColors.dragIndicator.copy(alpha = 0.5f),
                )
        )
    }
}
