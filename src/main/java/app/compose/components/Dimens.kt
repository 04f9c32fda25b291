package app.compose.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object Dimens {
    // Shared raw values: 32 feeds iconSizeLarge and iconSizeMedium, and 8 feeds smallRadius,
    // smallSpacing and mediumRadius. Every size here is in dp, not pixels.
    val iconSizeLarge = 32.dp
    val spacingMedium = 16.dp
    val wideWidth = 124.dp
    val tinySpacing = 3.dp
    val smallRadius = 8.dp
    val smallSpacing = 8.dp
    val hairlineWidth = 4.dp
    val cardHeight = 24.dp
    val mediumRadius = 8.dp
    val inputHeight = 20.dp
    val thinBorder = 15.dp
    val toolbarHeight = 18.dp
    val largeHeight = 48.dp
    val bannerHeight = 28.dp
    val iconSizeMedium = 32.dp
    /** The stroke of the loader ring around a status badge (UniCircularProgress's own default). */
    val loaderStrokeWidth = 3.dp
    // A 32-bit ARGB value.
    val accentColor = Color(4294956800L)
    val backgroundColor = AppColors.background
}
