/*
 * Draws one of several screen slots chosen by a fixed mode number: an add-device sheet, one of two
 * top-bar icons, or a settings cell. Every branch wires its click handling to a ScreenAction that
 * is built from the same context and store, with a different number for each branch.
 */
package addDevice

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import bottomsheet.Sheet
import navigation.ScreenAction
import app.storage3.UserPreferencesStore
import settings.UniSettingsCell
import theme.ColorsAppColors
import topbar.UniTopBarIcon

class ScreenSlotContent(
    private val context: Context,
    private val navigator: UserPreferencesStore,
    private val mode: Int,
) {
    // Each mode renders the slot content of a different screen.
    @Composable
    operator fun invoke(scope: Any) {
        // Any mode other than 0, 1 or 2 falls through to the settings cell, so mode 7 gives the
        // same result as mode 3.
        when (mode) {
            0 -> {
                Sheet(6, ColorsAppColors)
                // Remembered on context and navigator, so the action is only rebuilt when one of
                // them changes.
                AddDeviceSheetContent(null, remember(context, navigator) { ScreenAction(context, navigator, 2) })
            }
            1 -> {
                UniTopBarIcon(icon = 2131231332, onClick = remember(context, navigator) { ScreenAction(context, navigator, 3) })
            }
            2 -> {
                UniTopBarIcon(icon = 2131231332, onClick = remember(context, navigator) { ScreenAction(context, navigator, 5) })
            }
            else -> {
                UniSettingsCell(
                    stringResource(id = 2131886263),
                    remember(context, navigator) { ScreenAction(context, navigator, 9) },
                    iconRes = 2131231287,
                )
            }
        }
    }
}
