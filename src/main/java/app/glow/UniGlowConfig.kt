/*
 * Holds the glow's settings: hex color strings without a leading '#', timing in milliseconds and
 * sizes in Dp.
 */
package app.glow

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class UniGlowConfig(
    val colors: List<String> = listOf("BC82F3", "F5B9EA", "8D9FFF", "FF6778", "FFBA71", "C686FF"),
    val animationIntervalMs: Int = 400,
    val animationDurationMs: Int = 600,
    val lineWidth: Dp = 3.dp,
    val blurRadius: Dp = 8.dp,
    val cornerRadius: Dp = 25.dp
) {
    /**
     * Presets differ only in line width and blur radius.
     */
    companion object {
        val Default = UniGlowConfig()
        val Thin = UniGlowConfig(lineWidth = 2.dp, blurRadius = 4.dp)
        val Wide = UniGlowConfig(lineWidth = 5.dp, blurRadius = 12.dp)
    }
}
