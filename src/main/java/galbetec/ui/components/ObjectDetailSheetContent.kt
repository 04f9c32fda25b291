/*
 * Lays out the body of a bottom sheet that shows a SkyObject. A column reports its measured height
 * back through heightPx, paints its own rounded background from the sheet's offset downward, and
 * holds a drag handle above GalbeTecScreen at a fixed height. The sheet's target value chooses
 * between the large and medium layouts. A ShowInSkyAction built from the scope, the dismiss
 * callback and the sheet state is passed on as the screen's action.
 */
package galbetec.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.catalog3.SkyObject
import app.ui.compose5.GalbeTecScreen
import app.compose5.SheetPresentation
import components.SheetSize
import app.modifiers.ModifierExtensions.roundedBackground
import app.theme.AppColors
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ObjectDetailSheetContent(
    sheetState: SheetState,
    sheetOffset: Float,
    heightPx: MutableIntState,
    widthPx: MutableIntState,
    sheetHeight: Dp,
    sheetContent: SkyObject,
    detail: () -> Unit,
    dataSource: (SkyObject) -> Unit,
    scope: CoroutineScope,
    onDismiss: ((Any?) -> Unit)?
) {
    // This reads targetValue, the value the sheet is moving toward, so the layout switches to
    // Large as soon as an expand starts rather than when it finishes.
    val isExpanded = sheetState.targetValue == SheetValue.Expanded
    Column(
        modifier = Modifier
            .onSizeChanged {
                // The column's pixel height goes into the caller's state on every size change,
                // where the caller can read it.
                heightPx.intValue = it.height
            }
            .drawBehind {
                // r is the corner radius, 16 dp in pixels.
                val r = 16.dp.toPx()
                // A NaN offset is treated as 0, so drawing then starts at the column's top edge.
                val top = if (sheetOffset.isNaN()) 0f else sheetOffset
                // The plain rectangle starts r below top, under the rounded cap. Its height is the
                // full column height, so it reaches top + r past the bottom edge.
                drawRect(AppColors.background, Offset(0f, top + r), size.copy(height = size.height))
                // The cap is 2r tall, so its lower half overlaps the rectangle and only its top
                // corners look rounded. With r = 16 dp, the rectangle begins 16 dp below top.
                drawRoundRect(
                    AppColors.background,
                    topLeft = Offset(0f, top), size = size.copy(height = r * 2f),
                    cornerRadius = CornerRadius(r, r)
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle
        Box(
            modifier = roundedBackground(
                2.5f,
                AppColors.dragHandle.copy(alpha = 0.5f),
                Modifier
                    .padding(top = 8.dp, bottom = 4.dp)
                    .width(36.dp)
                    .height(5.dp)
            )
        )
        // The screen area gets the caller's sheetHeight, whatever the content's own height is.
        Box(
            modifier = Modifier.height(sheetHeight),
            contentAlignment = Alignment.TopStart
        ) {
            // The action is rebuilt only when scope, sheetState or onDismiss change. Otherwise the
            // same instance is kept across recompositions.
            val onAction = remember(scope, sheetState, onDismiss) {
                ShowInSkyAction(scope, onDismiss, sheetState)
            }
            // The show-in-sky button (showSheet) is shown only when a dismiss callback is given.
            GalbeTecScreen(
                sheetContent,
                SheetPresentation.BOTTOM_SHEET,
                if (isExpanded) SheetSize.Large else SheetSize.Medium,
                detail,
                dataSource,
                onAction,
                showSheet = onDismiss != null,
            )
        }
    }
}
