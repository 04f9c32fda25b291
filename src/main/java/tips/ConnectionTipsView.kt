/*
 * Shows connection tips one at a time in a banner that changes on a timer and on tap. The tip keys
 * are filtered by the target chosen from envision, looked up as string resources by name (the raw
 * key is used when no resource exists), and shuffled once for each envision value. A looping
 * coroutine hides the banner after six seconds, waits 300 ms for the fade, moves the shared index
 * forward and shows the banner again. A tap moves the same index forward. ProTipBanner draws each
 * tip: AnimatedContent cross-fades between texts, and the isVisible flag drives the banner's own
 * alpha.
 */
package tips

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.delay

@Composable
fun ConnectionTipsView(modifier: Modifier, envision: Boolean) {
    val context = LocalContext.current
    
    // Created once for this composable; each pair holds a string-resource name and the target it
    // applies to.
    val allTips = remember {
        listOf(
            "tip_serial_versions" to TipTarget.Telescope,
            "tip_wifi_range" to TipTarget.Telescope,
            "tip_hotspot_warning" to TipTarget.Telescope,
            "tip_astronomical_night" to TipTarget.Telescope,
            "tip_led_meanings" to TipTarget.Telescope,
            "tip_led_error" to TipTarget.Telescope,
            "tip_stable_tripod" to TipTarget.Telescope,
            "tip_sensor_calibration" to TipTarget.Telescope,
            "tip_observation_time" to TipTarget.Telescope,
            "tip_avoid_heat" to TipTarget.Telescope,
            "tip_solar_filter" to TipTarget.Telescope,
            "tip_sun_goto" to TipTarget.Telescope,
            "tip_thermalize" to TipTarget.Telescope,
            "tip_enhanced_vision" to TipTarget.Telescope,
            "tip_wind_vibrations" to TipTarget.Telescope,
            "tip_planets_moon" to TipTarget.Telescope,
            "tip_clear_skies" to TipTarget.Telescope
        )
    }

    // Rebuilt only when envision changes, so the shuffled order stays the same across
    // recompositions and the rotation does not jump around.
    val tips = remember(envision) {
        val brand = if (envision) TipTarget.Envision else TipTarget.Telescope
        
        // Entries marked Both are kept for either target.
        val filteredTips = allTips.filter { it.second == TipTarget.Both || it.second == brand }
        
        val resolvedTips = filteredTips.map {
            val key = it.first
            // getIdentifier returns 0 when no string has that name, and the raw key is then shown
            // as the text.
            val resId = context.resources.getIdentifier(key, "string", context.packageName)
            if (resId != 0) {
                context.getString(resId)
            } else {
                key
            }
        }
        
        // Copied into a mutable list because shuffle reorders in place.
        val shuffledList = resolvedTips.toMutableList()
        shuffledList.shuffle()
        return@remember shuffledList
    }

    // Returning here means the state, effects and the modulo by tips.size below never run with a
    // size of zero.
    if (tips.isEmpty()) return

    val currentIndex = remember { mutableIntStateOf(0) }
    val isVisible = remember { mutableStateOf(false) }

    // Runs once on first composition and switches false to true, so the first tip fades in instead
    // of appearing at full alpha.
    LaunchedEffect(Unit) {
        isVisible.value = true
    }

    // Keyed on the index, so any change, from this loop or from a tap, cancels and restarts the
    // effect and gives each tip a full 6000 ms. With 3 tips, index 2 becomes (2+1)%3 = 0 and wraps
    // to the first.
    LaunchedEffect(currentIndex.intValue, true) {
        while (true) {
            delay(6000L)
            isVisible.value = false
            // Gives the banner 300 ms to fade out before the text changes.
            delay(300L)
            currentIndex.intValue = (currentIndex.intValue + 1) % tips.size
            isVisible.value = true
        }
    }

    val currentTip = if (tips.isNotEmpty()) {
        // The modulo keeps a remembered index in range if tips gets shorter after envision
        // changes.
        tips[currentIndex.intValue % tips.size]
    } else {
        ""
    }
    
    // With a remembered source and indication = null, the whole box can be tapped and shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { currentIndex.intValue = (currentIndex.intValue + 1) % tips.size }
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on the tip text, so the old text fades out while the new one fades in;
        // SizeTransform(clip = false) lets the size change without clipping.
        AnimatedContent(
            targetState = currentTip,
            transitionSpec = {
                fadeIn(initialAlpha = 0.0F) togetherWith fadeOut(targetAlpha = 0.0F) using
                        SizeTransform(clip = false)
            },
            label = "TipTransition"
        ) { tip ->
            ProTipBanner(message = tip, visible = isVisible.value)
        }
    }
}
