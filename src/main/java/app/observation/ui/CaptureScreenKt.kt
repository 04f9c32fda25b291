/*
 * Builds the observation screen's top bar, with a close button on the left and, pushed to the
 * right, a watch-later button with a count badge, an info button and an overflow menu button. The
 * menu's visibility and current page live in two remembered MutableState holders. Both holders are
 * handed to ObservationMenuContent, so the popup content can switch pages or close the menu
 * itself. The menu button toggles visibility and resets the page to Root on every press.
 * angleForNavItem separately maps each InputMode to a fixed base number passed through scaleToDp
 * with the given density.
 */
package app.observation.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.media.FilterMode
import app.observation.InputMode
import app.observation.ui.ObservationMenuContent
import app.theme.AppColors
import app.theme.TextRole
import app.theme.UniTypography
import ui.buttons.ButtonClose

// region Observation Nav Bar

private val NavBarItemSize = 39.dp

@Composable
internal fun ObservationNavBar(
    onNavClick: () -> Unit,
    enabled: Boolean = true,
    captureCount: Int,
    onWatchLaterClick: () -> Unit,
    isInfoActive: Boolean,
    onInfoClick: () -> Unit,
    isCapturing: Boolean,
    isHagMode: Boolean,
    onSolarMode: () -> Unit,
    onHalfMetalicMode: () -> Unit,
    onDarkSkyMode: () -> Unit,
    onMoonMode: () -> Unit,
    onDeepSkyMode: () -> Unit,
    currentFilter: FilterMode? = null,
    onClarityLevelSelected: (String) -> Unit = {},
    isAutoExposureEnabled: Boolean = false,
    isSharpeningEnabled: Boolean = true,
    onEnableAutoExposureChanged: () -> Unit = {},
    onSharpeningChanged: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // State for Menu visibility
    val menuShown = remember { mutableStateOf(false) }
    // showMenu is a delegate over menuShown, so a write through either name is seen by the bar and
    // by the popup content that receives menuShown.
    var showMenu by menuShown
    // Current page of the menu popup
    val menuPageState = remember { mutableStateOf(NavMenuPage.Root) }
    // Like showMenu, this delegates to the holder that is passed to the menu content, so a page
    // change made inside the popup recomposes here too.
    var menuPage by menuPageState

    // Layout: Close ----- Spacer ----- Watch Later, Info, Menu


        Row(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = ContentPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {

            // --- LEFT (Cancel) ---
            ButtonClose(
                onClick = { if (enabled) onNavClick() }
            )

            // --- RIGHT ZONE ---
            Spacer(modifier = Modifier.weight(1f)) // Push right zone to the end

            // The Box layers the badge over the watch-later button, so the badge can be aligned to
            // the button's top-right corner instead of taking space in the Row.
            Box(
                contentAlignment = Alignment.TopStart
            ) {

                // --- WATCH LATER ---

                NavBarWatchLaterButton(
                    onClick = onWatchLaterClick,
                    enabled = enabled,
                    alpha = if(captureCount > 0) 0.6f else 0.3f,

                )


                // Badge for watch later
                if (captureCount > 0) {
                    // The badge appears only for a positive count. With a count of 0 there is no
                    // badge and the button is drawn dimmer, at alpha 0.3 instead of 0.6.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 4.dp, end = 2.dp) // Floats nicely at top-right
                            .background(AppColors.BadgeBackground, RoundedCornerShape(8.dp))
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                    ) {
                        // The count is shown as is with no upper cap, so 125 renders as "125" and
                        // widens the badge.
                        Text(
                            text = captureCount.toString(),
                            style = UniTypography.textStyle(TextRole.BodyOverline),
                            color = AppColors.BadgeText
                        )
                    }
                }
            }

            // Info
            NavBarIconButton(
                icon = Icons.Outlined.Info,
                contentDescription = "Info",
                onClick = onInfoClick,
                enabled = enabled,
                alpha = if(isInfoActive) 0.6f else 0.3f
            )

            // Menu Button
            Box() {
                // Pressing while the menu is open closes it. Every press also resets the page, so
                // the menu always reopens on Root whatever submenu was last shown.
                NavBarIconButton(
                    icon = Icons.Filled.MoreVert,
                    contentDescription = "Menu",
                    enabled = enabled,
                    onClick = {
                        showMenu = !showMenu
                        menuPage = NavMenuPage.Root // Reset submenu when toggling main menu
                    },
                    alpha = 0.6f
                )

                // The popup is only in the composition while showMenu is true, so its content is
                // rebuilt on each open.
                if (showMenu) {
                    // The 40dp vertical offset is converted to pixels with the current density, so
                    // at density 2.0 the popup sits 80 px below the anchor's top end. Dismissal
                    // only clears showMenu and leaves the page alone. The page is reset on the
                    // next menu button press.
                    Popup(
                        alignment = Alignment.TopEnd,
                        offset = IntOffset(
                            0,
                            with(LocalDensity.current) { 40.dp.roundToPx() }
                        ),
                        onDismissRequest = {
                            showMenu = false
                        },
                        properties = PopupProperties(focusable = true)
                    ) {
                        // The arguments are positional, so their order must match
                        // ObservationMenuContent's parameter list exactly. A null currentFilter is
                        // passed on as FilterMode.NoneAndRound.
                        ObservationMenuContent(
                            menuPageState,
                            menuShown,
                            onDarkSkyMode,
                            onHalfMetalicMode,
                            onSolarMode,
                            onEnableAutoExposureChanged,
                            onMoonMode,
                            onDeepSkyMode,
                            onSharpeningChanged,
                            currentFilter ?: FilterMode.NoneAndRound,
                            { onClarityLevelSelected(it as String) },
                            isHagMode,
                            isSharpeningEnabled,
                            isAutoExposureEnabled,
                            isCapturing
                        )
                    }
                }
            }

    }
}

/**
 * Gives a fixed 48dp touch target around a 22dp icon tinted Neutral400 at the given alpha, and
 * uses alpha alone to show an active or inactive state.
 */
@Composable
private fun NavBarIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    alpha: Float = 0.6f,
    modifier: Modifier = Modifier
) {

    // When enabled is false, IconButton does not call onClick.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(48.dp), // Touch target
        enabled = enabled
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = AppColors.Neutral400.copy(alpha = alpha),
            modifier = Modifier.size(22.dp)
        )
    }
}


// region Watch Later Button
@Composable
private fun NavBarWatchLaterButton(
    onClick: () -> Unit,
    enabled: Boolean = true,
    alpha: Float = 1f,
    modifier: Modifier = Modifier
) {


    // This uses the same 48dp size as NavBarIconButton, so the right-hand buttons line up in the
    // Row.
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(48.dp),
        enabled = enabled
    ) {
        // The alpha chosen from the capture count is passed to NavBarIcon and its Content is
        // rendered inside the button.
        NavBarIcon(alpha).Content()
    }

}

// endregion

fun angleForNavItem(navItem: InputMode, density: Float): Float {
    // The when has no else branch, so it has to cover every InputMode value. Adding a mode means
    // adding a branch here.
    return when(navItem) {
        // The base numbers rise in the order IMAGE 123, CAPTURE 190, LIVE 287, and each one is
        // scaled by the same density.
        InputMode.IMAGE -> scaleToDp(123f, density)
        InputMode.CAPTURE -> scaleToDp(190f, density)
        InputMode.LIVE -> scaleToDp(287f, density)
    }

}
// endregion
