package app.observation.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
 * The menu's page change: back to Root the new page comes in from above and the old one leaves
 * downward, a sub-page the other way; a quarter of the height, fading in over 200 ms and out over 150 ms.
 */
fun AnimatedContentTransitionScope<NavMenuPage>.menuPageTransition(): ContentTransform {
    val sign = if (targetState == NavMenuPage.Root) -1 else 1
    return (fadeIn(tween(200)) + slideInVertically(tween(200)) { sign * it / 4 }) togetherWith
        (fadeOut(tween(150)) + slideOutVertically(tween(150)) { -sign * it / 4 }) using SizeTransform(clip = true)
}

/**
 * A page of ObservationMenuContent: the observing modes and the image switches that ObservationNavBar hands
 * in. A mode closes the menu ([menuShown]); a switch leaves it open. Modes are off while capturing.
 */
@Composable
fun AutoTapCoroutine(
    page: NavMenuPage,
    menuShown: MutableState<Boolean>,
    pageState: MutableState<NavMenuPage>,
    onDarkSkyMode: () -> Unit,
    onHalfMetalicMode: () -> Unit,
    onSolarMode: () -> Unit,
    onEnableAutoExposureChanged: () -> Unit,
    onMoonMode: () -> Unit,
    onDeepSkyMode: () -> Unit,
    onSharpeningChanged: () -> Unit,
    currentFilter: FilterMode,
    onClarityLevelSelected: (Any?) -> Unit,
    isHagMode: Boolean,
    isSharpeningEnabled: Boolean,
    isAutoExposureEnabled: Boolean,
    isCapturing: Boolean
) {
    when (page) { NavMenuPage.Root -> Column(Modifier.padding(vertical = 8.dp)) {
        val modes = listOf("Deep sky" to onDeepSkyMode, "Moon" to onMoonMode, "Sun" to onSolarMode, "Dark sky" to onDarkSkyMode, "Half-metallic" to onHalfMetalicMode)
        modes.forEach { (label, onMode) ->
            Text(label, Modifier.clickable(!isCapturing) { onMode(); menuShown.value = false }.padding(16.dp, 12.dp).width(248.dp), color = AppColors.textPrimary)
        }
        listOf(Triple("Auto exposure", isAutoExposureEnabled, onEnableAutoExposureChanged), Triple("Sharpening", isSharpeningEnabled, onSharpeningChanged))
            .forEach { (label, on, onChange) ->
                Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(label, Modifier.weight(1f), color = AppColors.textPrimary)
                    Switch(on, { onChange() })
                }
            }
    } }
}
