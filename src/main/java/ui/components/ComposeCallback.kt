package ui.components

import androidx.compose.ui.graphics.Color
import app.theme.AppColors

/** The colour of a glowing card: blue for information, red for a warning, lime for a success. */
enum class ComposeCallback(val top: Color, val bottom: Color) {
    Info(AppColors.flowGradientTop, AppColors.flowGradientBottom),
    Warning(AppColors.deficitGradientTop, AppColors.deficitGradientBottom),
    Success(AppColors.recoveryGradientTop, AppColors.recoveryGradientBottom);

    fun accentColor(): Color = top
}
