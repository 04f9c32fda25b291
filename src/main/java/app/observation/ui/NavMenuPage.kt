package app.observation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media.FilterMode
import app.theme.AppColors

/** The pages of the live view's nav bar menu (ObservationNavBar); each open starts at Root. */
enum class NavMenuPage {
    Root,
}

/** Pixels at [density] as dp. */
fun scaleToDp(px: Float, density: Float): Float = px / density

/**
 * The nav bar menu: the observing modes and the image switches that ObservationNavBar hands in. A mode
 * closes the menu; a switch leaves it open.
 */
@Composable
fun ObservationMenuContent(
    menuPage: NavMenuPage,
    onMenuPageChange: (NavMenuPage) -> Unit,
    onDismiss: () -> Unit,
    onDarkSkyMode: () -> Unit,
    onHalfMetalicMode: () -> Unit,
    onSolarMode: () -> Unit,
    onEnableAutoExposureChanged: () -> Unit,
    onMoonMode: () -> Unit,
    onDeepSkyMode: () -> Unit,
    onSharpeningChanged: () -> Unit,
    currentFilter: FilterMode?,
    onClarityLevelSelected: (String) -> Unit,
    isHagMode: Boolean,
    isSharpeningEnabled: Boolean,
    isAutoExposureEnabled: Boolean,
    isCapturing: Boolean
) {
    Column(Modifier.width(240.dp).background(AppColors.backgroundSheet, RoundedCornerShape(12.dp)).padding(vertical = 8.dp)) {
        val modes = listOf("Deep sky" to onDeepSkyMode, "Moon" to onMoonMode, "Sun" to onSolarMode, "Dark sky" to onDarkSkyMode, "Half-metallic" to onHalfMetalicMode)
        modes.forEach { (label, onMode) ->
            Text(label, Modifier.clickable(!isCapturing) { onMode(); onDismiss() }.padding(16.dp, 12.dp).width(208.dp), color = AppColors.textPrimary)
        }
        listOf(Triple("Auto exposure", isAutoExposureEnabled, onEnableAutoExposureChanged), Triple("Sharpening", isSharpeningEnabled, onSharpeningChanged))
            .forEach { (label, on, onChange) ->
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), color = AppColors.textPrimary)
                    Switch(on, { onChange() })
                }
            }
    }
}
