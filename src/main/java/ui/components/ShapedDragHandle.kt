package ui.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import app.theme.AppColors

/** The drag handle at the top of UniModalBottomSheet: Material's rounded handle in the theme's indicator colour. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShapedDragHandle() {
    BottomSheetDefaults.DragHandle(color = AppColors.dragIndicator)
}
