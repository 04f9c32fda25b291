/*
 * Builds a pill-shaped button that shows which device kinds the current filter covers. Tapping it
 * opens a menu with one row for each SummaryState option. The button reads two flows from the
 * injected DeviceFilterState: effectiveFilter decides the icons on the button, and
 * selectedFilterFlow decides which menu row gets the check mark. Both the button and each menu row
 * map a filter to a sail icon, a home icon, or both joined by a dots icon. Each icon slides and
 * fades in or out through AnimatedIconSlot, and choosing a row hands the option to selectFilter
 * and closes the menu.
 */
package app.hub.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.R
import app.article.loader.DeviceFilterState
import app.serial.SummaryState
import app.filelog.AppLogger
import app.filelog.LogCategory
import app.theme.AppColors
import app.ui.border.glassSurface
import org.koin.compose.koinInject

/**
 * Shows or hides content by expanding or shrinking it horizontally while fading, so neighbouring
 * icons in a Row slide over rather than jump; both directions last 250 ms.
 */
@Composable
fun AnimatedIconSlot(
    visible: Boolean,
    content: @Composable () -> Unit,
) {
    // The expand and shrink animations need an IntSize spec, while fadeIn and fadeOut take a Float
    // spec, which is why the fades build their own 250 ms tween below.
    val tween = tween<IntSize>(durationMillis = 250)
    AnimatedVisibility(
        visible = visible,
        enter = expandHorizontally(animationSpec = tween) +
            fadeIn(animationSpec = tween(durationMillis = 250)),
        exit = shrinkHorizontally(animationSpec = tween) +
            fadeOut(animationSpec = tween(durationMillis = 250)),
    ) {
        content()
    }
}

/**
 * Reserves a fixed 18 dp square whether or not the check is drawn, so menu rows with and without
 * the mark keep their device icons at the same horizontal position.
 */
@Composable
fun CheckSlot(visible: Boolean) {
    Box(
        modifier = Modifier.size(18.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (visible) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = AppColors.checkTint,
            )
        }
    }
}

/**
 * One tinted 17 dp device image inside an animated slot; when visible is false the slot collapses
 * to no width.
 */
@Composable
fun DeviceIcon(
    visible: Boolean,
    drawableId: Int,
) {
    AnimatedIconSlot(visible = visible) {
        Image(
            painter = painterResource(drawableId),
            contentDescription = null,
            modifier = Modifier.size(17.dp),
            colorFilter = ColorFilter.tint(AppColors.iconTint),
        )
    }
}

@Composable
fun UniHubDeviceFilterButton(modifier: Modifier = Modifier) {
    // Logs each recomposition of this composable under the AppComposeRender category.
    AppLogger.log(LogCategory.AppComposeRender) { "UniHubDeviceFilterButton: recomposition" }
    val vm = koinInject<DeviceFilterState>()
    // Drives the icons on the button itself; the menu's check mark follows selectedFilterFlow
    // instead, so the two can point at different options whenever the flows hold different values.
    val currentFilter by vm.effectiveFilter.collectAsState()
    val selectedFilter by vm.selectedFilterFlow.collectAsState()
    // Local to this composition: the row's click opens the menu, and both a dismiss request and
    // picking an option close it again.
    var menuExpanded by remember { mutableStateOf(false) }
    // Sets the button's height and is also the menu's negative vertical offset below, so the two
    // stay in step.
    val rowHeight = CardDimens.cardHeight.dp
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .height(rowHeight)
                .glassSurface(RoundedCornerShape(50))
                .clickable { menuExpanded = true }
                .padding(horizontal = CardDimens.cardTextSpacing.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This when covers every SummaryState entry, so adding an entry fails to compile here
            // and in the menu until it gets icons.
            val drawables = when (currentFilter) {
                SummaryState.All -> listOf(
                    R.drawable.ic_sail,
                    R.drawable.ic_home_filled,
                )
                SummaryState.Telescope -> listOf(R.drawable.ic_sail)
                SummaryState.Binocular -> listOf(R.drawable.ic_home_filled)
            }
            // Example: Telescope yields only the sail drawable, so hasSail is true and hasHome
            // false; the sail shows while the dots and home slots collapse. All yields both, so
            // all three slots show.
            val hasSail = drawables.contains(R.drawable.ic_sail)
            val hasHome = drawables.contains(R.drawable.ic_home_filled)
            DeviceIcon(visible = hasSail, drawableId = R.drawable.ic_sail)
            // The dots only appear between two icons, that is when the filter covers both device
            // kinds.
            AnimatedIconSlot(visible = hasSail && hasHome) {
                Image(
                    painter = painterResource(id = R.drawable.main_dots_horisontal),
                    contentDescription = "dots",
                    modifier = Modifier.size(17.dp),
                    colorFilter = ColorFilter.tint(AppColors.iconTint),
                )
            }
            DeviceIcon(visible = hasHome, drawableId = R.drawable.ic_home_filled)
        }
        // The offset of minus one row height lifts the menu by the button's height, so it opens
        // over the button instead of under it.
        DropdownMenu(
            expanded = menuExpanded,
            onDismissRequest = { menuExpanded = false },
            offset = DpOffset(0.dp, -rowHeight),
            containerColor = AppColors.menuContainer,
            content = {
                val context = LocalContext.current
                SummaryState.entries.forEach { option ->
                    val isActive = selectedFilter == option
                    // One row per SummaryState entry in declaration order; clicking passes the
                    // composition's context and the option to selectFilter, then closes the menu.
                    DropdownMenuItem(
                        text = {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                // Same mapping as the button's, but keyed on this row's option, so
                                // each row always shows its own icons whatever filter is current.
                                val optionDrawables = when (option) {
                                    SummaryState.All -> listOf(
                                        R.drawable.ic_sail,
                                        R.drawable.ic_home_filled,
                                    )
                                    SummaryState.Telescope -> listOf(R.drawable.ic_sail)
                                    SummaryState.Binocular -> listOf(R.drawable.ic_home_filled)
                                }
                                val optHasSail = optionDrawables.contains(R.drawable.ic_sail)
                                val optHasHome = optionDrawables.contains(R.drawable.ic_home_filled)
                                // isActive compares against the selected filter, not the effective
                                // one whose icons are on the button.
                                CheckSlot(visible = isActive)
                                DeviceIcon(visible = optHasSail, drawableId = R.drawable.ic_sail)
                                AnimatedIconSlot(visible = optHasSail && optHasHome) {
                                    Image(
                                        painter = painterResource(id = R.drawable.main_dots_horisontal),
                                        contentDescription = "dots",
                                        modifier = Modifier.size(17.dp),
                                        colorFilter = ColorFilter.tint(AppColors.iconTint),
                                    )
                                }
                                DeviceIcon(visible = optHasHome, drawableId = R.drawable.ic_home_filled)
                            }
                        },
                        onClick = {
                            vm.selectFilter(context, option)
                            menuExpanded = false
                        },
                    )
                }
            },
        )
    }
}
