/*
 * Draws a settings sheet body as a three-argument function, with the layout chosen by arity. Arity
 * 0 shows a ModalSheet wired to all four states, and any other value shows three preference switch
 * rows. Each row shows one of s1, s3 or s4 and passes that state to a StateUpdater together with
 * s2, so s2 is shared by every toggle. invoke expects p1 to be a ColumnScope and always returns
 * Unit.
 */
package settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.firmware.ui.ActionHandler
import app.ui.compose.StateUpdater
import app.settings.components.CellDivider
import app.settings.components.PreferenceSwitchRow
import auth.ui.ModalSheet

/**
 * Any arity other than 0, including negative ones, falls through to the switch list. s1 serves
 * both as the first row's value and as the state behind the modal sheet's dismiss Dimens.
 */
internal class SettingsSheetContent(
    private val s1: MutableState<Boolean>,
    private val s2: MutableState<Boolean>,
    private val s3: MutableState<Boolean>,
    private val s4: MutableState<Boolean>,
    private val arity: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The cast runs before the branch, so both layouts throw ClassCastException when p1 is not
        // a ColumnScope.
        p1 as ColumnScope
        when (arity) {
            // Both callbacks are remembered without keys, so the ActionHandler and Dimens built on
            // first composition persist at this call site.
            0 -> ModalSheet(
                sheetBuildMode = remember { ActionHandler(s1, s2, s3, s4) },
                onDismiss = remember { Dimens(11, s1) },
            )
            else -> {
                // checked reads s1.value during composition, so a change to s1 recomposes this
                // row. Its StateUpdater takes s2 first and the row's own state second.
                PreferenceSwitchRow(
                    title      = stringResource(R.string.show_seed_vault_settings_title),
                    checked    = s1.value,
                    onChecked  = remember { StateUpdater(10, s2, s1) },
                    subtitle   = stringResource(R.string.show_seed_vault_settings_desc),
                )
                // Dividers appear only between rows, so none follows the last switch.
                CellDivider()

                PreferenceSwitchRow(
                    title      = stringResource(R.string.seed_vault_transfer_settings_title),
                    checked    = s3.value,
                    onChecked  = remember { StateUpdater(11, s2, s3) },
                    subtitle   = stringResource(R.string.seed_vault_transfer_settings_desc),
                )
                CellDivider()

                PreferenceSwitchRow(
                    title      = stringResource(R.string.linked_devices_settings_title),
                    checked    = s4.value,
                    onChecked  = remember { StateUpdater(12, s2, s4) },
                    subtitle   = stringResource(R.string.linked_devices_settings_desc),
                )
            }
        }
        // Unit is returned for both layouts.
        return Unit
    }
}
