package app.widgets

import androidx.compose.runtime.Composable

/**
 * Empty composable content for the bottom sheet.
 *
 * Does not render any content.
 */
val EmptyBottomSheetLambda: @Composable () -> Unit = {
}
