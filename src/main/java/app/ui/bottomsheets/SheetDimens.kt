package app.ui.bottomsheets

import androidx.compose.ui.unit.dp

/** Sizes of the universal bottom sheet: its badge, corners and paddings. */
object SheetDimens {
    val ImageSize = 80.dp
    val CornerRadius = 24.dp
    val badgeTopPadding = 24.dp
    val badgeBottomPadding = 16.dp
    val topSpacerHeight = 24.dp
    val horizontalPadding = 24.dp
    val titleBottomPadding = 8.dp
    val contentBottomPadding = 24.dp
    val subtitleBottomPaddingWithIcon = 16.dp
    val linkTopPadding = 16.dp
    val linkBottomPadding = 24.dp
    val bottomSpacerHeight = 24.dp
}
