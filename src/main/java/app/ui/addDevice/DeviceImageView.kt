/*
 * Picks the cover drawables that match a device and shows them. A single cover is drawn directly.
 * With several covers, a coroutine advances an index every four seconds and a Crossfade blends
 * from one cover to the next. The list is computed again only when the name, SSID or type changes.
 * The index state and the coroutine are keyed on that list, so a new list starts again from its
 * first cover.
 */
package app.ui.addDevice

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import app.R
import app.filelog.LogCategory
import app.logging.MapHelpers
import app.maps.util.ActivityBusyChecker
import device.UniDevice
import kotlinx.coroutines.delay

/**
 * Shows the cover image matching the device. When several covers are possible for the
 * device, they are cycled with a crossfade.
 */
@Composable
fun DeviceImageView(device: UniDevice, modifier: Modifier) {
    // Besides building the list, this block logs the three key values each time it runs.
    val possibleCovers = remember(device.name, device.wifiSSID, device.type) {
        MapHelpers.logDebug(
            "[DeviceImageView] device.name='${device.name}' wifiSSID='${device.wifiSSID}' type=${device.type}",
            LogCategory.General
        )

        // A standalone device gets only its own cover, whatever its SSID or name.
        if (ActivityBusyChecker.isStandaloneDevice(device)) {
            return@remember listOf(R.drawable.cover_standalone)
        }

        // A non-null SSID wins over the name, and lowercasing makes every later match
        // case-insensitive.
        val identifierName = (device.wifiSSID ?: device.name).lowercase()
        when {
            // Order matters here: "odyssey-re" must be tested before the broader "odyssey", or a
            // name like "odyssey-re-2" would get the two-cover list.
            identifierName.contains("odyssey-re") ->
                listOf(R.drawable.cover_re)
            identifierName.contains("odyssey") ->
                listOf(R.drawable.cover_pro, R.drawable.cover_solar)
            identifierName.contains("valrevik") ->
                listOf(R.drawable.cover_solo)
            identifierName.contains("equinox") ->
                listOf(R.drawable.cover_solar_plus)

            // Unknown device: all covers are candidates
            else -> listOf(R.drawable.cover_pro, R.drawable.cover_solar, R.drawable.cover_solo, R.drawable.cover_solar_plus)
        }
    }

    // With one candidate, no index state or cycling coroutine is created.
    if (possibleCovers.size == 1) {
        // state with a singular icon
        UniTelescopeCoverPreviewComponent(
            imageRes = possibleCovers[0],
            modifier = modifier
        )
    } else {
        // several candidates: cycle through them
        val activeCoverIndex = remember(possibleCovers) { mutableIntStateOf(0) }

        LaunchedEffect(possibleCovers) {
            MapHelpers.logDebug(
                "[DeviceImageView] Animating between ${possibleCovers.size} possible covers",
                LogCategory.General
            )

            // The first wait keeps the first cover on screen for four seconds. After that, each
            // step wraps the index with modulo, so with four covers the index goes 3 to 0. The
            // loop runs until the effect leaves composition or its key changes, which cancels it
            // at a delay.
            delay(4000)
            while (true) {
                activeCoverIndex.intValue = (activeCoverIndex.intValue + 1) % possibleCovers.size
                delay(4000)
            }
        }

        // The 1.5 s fade is shorter than the 4 s interval, so each blend ends before the next one
        // starts. The modulo in the content block keeps any index inside the list bounds.
        Crossfade(
            targetState = activeCoverIndex.intValue,
            modifier = modifier,
            animationSpec = tween(durationMillis = 1500),
            label = "DeviceImageCrossfade"
        ) { index ->
            UniTelescopeCoverPreviewComponent(imageRes = possibleCovers[index % possibleCovers.size])
        }
    }
}
