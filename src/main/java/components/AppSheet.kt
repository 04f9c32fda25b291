package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

/** How much of the screen an [AppSheet] takes. */
enum class SheetSize {
    Medium,
    Large,
}

/**
 * A modal sheet over the current screen. [skipPartiallyExpanded] opens it straight to full
 * height; a [size] of [SheetSize.Large] fills the screen's height.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppSheet(
    onDismiss: () -> Unit,
    skipPartiallyExpanded: Boolean = false,
    size: SheetSize? = null,
    shape: Shape,
    content: @Composable () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)
    AppModalBottomSheet(sheetState, onDismiss, shape = shape) {
        val fill = if (size == SheetSize.Large) Modifier.fillMaxWidth().fillMaxHeight() else Modifier.fillMaxWidth()
        Box(fill) { content() }
    }
}

/** A modal bottom sheet with the given state, that calls [onDismiss] when it is closed. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppModalBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    shape: Shape,
    content: @Composable () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, shape = shape) {
        content()
    }
}
