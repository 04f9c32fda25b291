/*
 * Builds the navigation bar's menu from two kinds of one function object. Kind 0 draws a menu
 * button and a dropdown, and it supplies the dropdown's content as a new kind-1 instance made from
 * the same fields with the two states exchanged. Kind 1 makes one menu item for each BrowserMode:
 * it disables Chrome unless showChrome is set, marks the selected mode and sends each click to a
 * remembered action. Both kinds ignore their arguments and return Unit.
 */
package app.firmware.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.remember

import app.storage3.BrowserMode
import app.storage3.UserPreferencesStore
import app.theme.AppColors
import app.catalog.ui.MutableStateSetter
import app.ui.compose.UiActionLambda

/**
 * Slot lambdas of the science flow navigation bar, selected by [kind]:
 *
 *  - 0: menu button with its dropdown; [primaryState] holds whether the menu is open,
 *  - 1: dropdown content, one item per [BrowserMode]; [primaryState] holds the selected mode,
 *    [secondaryState] whether the menu is open. Chrome is only enabled when [showChrome] is set.
 */
class NavBarLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val showChrome: Boolean,
    @JvmField val navigator: UserPreferencesStore,
    @JvmField val primaryState: MutableState<*>,
    @JvmField val secondaryState: MutableState<*>,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Which public constructor is called, told apart only by parameter order, sets kind. Because
     * the primary constructor is private, kind is always 0 or 1.
     */
    constructor(primaryState: MutableState<*>, showChrome: Boolean, navigator: UserPreferencesStore, secondaryState: MutableState<*>) :
        this(0, showChrome, navigator, primaryState, secondaryState)

    constructor(showChrome: Boolean, navigator: UserPreferencesStore, primaryState: MutableState<*>, secondaryState: MutableState<*>) :
        this(1, showChrome, navigator, primaryState, secondaryState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> Box {
                // Both setters are remembered without keys, so each one keeps the state instance
                // from the first composition.
                IconButton(
                    onClick = remember { MutableStateSetter(14, primaryState) } as () -> Unit,
                    content = PendingCommand.menuIcon,
                )
                // The dropdown opens and closes with the Boolean in primaryState; a value that is
                // not a Boolean makes the cast fail.
                DropdownMenu(
                    expanded = primaryState.value as Boolean,
                    onDismissRequest = remember { MutableStateSetter(15, primaryState) } as () -> Unit,
                    containerColor = AppColors.menuBackground,
                    // The content swaps the states: the selected mode comes first, the open flag second.
                    content = rememberComposableLambda(
                        1767188315,
                        true,
                        NavBarLambda(showChrome, navigator, secondaryState, primaryState),
                    ) as @Composable ColumnScope.() -> Unit,
                )
            }

            else -> BrowserMode.entries.forEach { mode ->
                val enabled = !(mode == BrowserMode.Chrome && !showChrome)
                // The item is disabled only for Chrome when showChrome is false; every other mode
                // stays enabled. The check icon shows only on the item that equals the selected
                // mode, because takeIf returns null for the others.
                DropdownMenuItem(
                    text = rememberComposableLambda(
                        1258106073,
                        true,
                        BrowserMenuItemText(mode, enabled, primaryState, 0),
                    ) as @Composable () -> Unit,
                    onClick = remember(mode.ordinal, navigator) {
                        // Keyed on the mode's ordinal and the store, so each item keeps its own
                        // action when the menu redraws.
                        UiActionLambda(3, primaryState, mode, navigator, secondaryState)
                    } as () -> Unit,
                    trailingIcon = PendingCommand.checkIcon.takeIf { primaryState.value == mode },
                    enabled = enabled,
                )
            }
        }
        return Unit
    }
}
