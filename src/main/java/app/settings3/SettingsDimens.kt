/*
 * Holds the shared sizes and colours of the settings screens in one object, read wherever those
 * screens lay out or paint.
 */
package app.settings3

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppColors

object SettingsDimens {
    val cardWidth: Dp = 82.dp
    val cardPadding: Dp = 16.dp
    val iconSize: Dp = 40.dp
    val itemSpacing: Dp = 16.dp
    val rowHeight: Dp = 66.dp
    val smallSpacing: Dp = 8.dp
    val headerHeight: Dp = 77.dp
    val buttonHeight: Dp = 48.dp
    val iconButtonSize: Dp = 36.dp
    val iconSmall: Dp = 24.dp
    val sectionSpacing: Dp = 16.dp
    val paddingScreen: Dp = 16.dp
    /** The space below the last item of the device settings list. */
    val memoryBottomPadding: Dp = 32.dp
    val primaryColor: Color = AppColors.primary
    /**
     * This value is computed once, when the object is first used, so later changes to what the
     * call returns are not picked up.
     */
    val secondaryColor: Color = AppColors.secondary()
    val overlayColor: Color = Color(0xFF1A1D23).copy(alpha = 0.85f)
    val highlightColor: Color = Color(0xFFFFD700)
}
