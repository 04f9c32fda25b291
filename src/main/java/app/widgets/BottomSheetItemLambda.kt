/*
 * Gives a lazy list a ready-made first row, so a sheet's list can pass this value instead of
 * building its own handle row. The handle color is read from the current theme's color scheme each
 * time the item composes.
 */
package app.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.modifiers.ModifierExtensions
import app.ui.theme.UniTheme

/**
 * Header item for a bottom sheet.
 *
 * Displays a centered 56dp wide, 4dp tall drag handle between two 6dp spacers.
 */
val BottomSheetItemLambda: @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With the matching spacer below, the row is 6 + 4 + 6 = 16dp tall, and the handle sits
        // vertically centered in it.
        Spacer(modifier = Modifier.height(6.dp))
        // The Box has no children. Its whole look comes from roundedBackground, which gets the
        // value 8, the sheet-handle color and the 56 by 4 dp size modifier as its base.
        Box(
            modifier =
                ModifierExtensions.roundedBackground(
                    8,
                    UniTheme.currentColorScheme().sheetHandle(),
                    Modifier.size(width = 56.dp, height = 4.dp),
                ),
        ) {
        }
        Spacer(modifier = Modifier.height(6.dp))
    }
}
