/*
 * Provides one two-argument function object that stands in for many small composable slot
 * contents, picking which one to run by an integer variant fixed at construction. Every variant
 * except 6 is drawn through a single composable lambda: invoke calls it with a Composer and an
 * Int, and Content then branches on the variant to draw a button, label, icon, dialog or header.
 * The shared MutableState sets colours and icons and is passed to each click action, so its value
 * type must match what the chosen variant casts it to. Variant 6 is a value callback that writes a
 * Float into that state.
 */
package app.ui.compose

import account.ui.AccountComposables
import app.account.AccountStateAction
import app.common.CommonLabels
import app.common.CommonStateAction
import app.debug.DebugStateAction
import app.debugtools.DebugToolsAction
import app.devices.DeviceStateAction
import app.ixranix.ui.IxraNixLabels
import app.home.HomeStateAction
import app.home.ui.HomeHeader
import app.home.view.ClickCallback
import app.science.ScienceStateAction
import app.science.flow.ScienceFlowLabels
import app.session.SessionProvider
import app.settings.TerrestrialLabels
import app.support.SupportDialog
import app.theme.TextRole
import app.theme.UniColors
import app.theme.UniTypography
import app.ui.textfield.PasswordVisibilityToggle
import app.ui.theme.AppThemeLocals
import app.ui.theme.AppTypography
import app.watchlater.WatchLaterLabels
import androidx.compose.foundation.clickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.koin.compose.koinInject

/**
 * The state's value type depends on the variant: variants 2, 3, 4, 9, 10 and 11 cast it to
 * Boolean, variant 6 writes a Float, and the others only pass it on to their actions.
 */
internal class ComposeSlotLambda(
    private val variant: Int,
    private val state: MutableState<Any?>,
) : Function2<Any?, Any?, Any?> {

    // Composable body shared by every variant except the focus value callback (6)
    private val content: @Composable () -> Unit = { Content(variant) }

    /**
     * For rendering variants, first and second are the Composer and change flags; for variant 6
     * they are a Boolean and a Float. A wrong type throws ClassCastException, and both paths
     * return Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // The Boolean argument is only type-checked. The Float replaces state.value, which
        // recomposes anything that reads that state.
        if (variant == 6) {
            first as Boolean
            state.value = second as Float
            return Unit
        }
        // Passing the caller's composer and flags makes the content part of the caller's
        // composition rather than a separate one.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(first as Composer, second as Int)
        return Unit
    }

    @Composable
    private fun Content(variant: Int) {
        // Each action is built inside remember, so it is created once for its position in the
        // composition and keeps referring to the same state.
        when (variant) {
            0 -> TextButton(
                onClick = remember { ComposeStateAction(1, state) },
                content = ComposeButtonLabels.buttonText,
            )
            1 -> TextButton(
                onClick = remember { ComposeStateAction(9, state) },
                content = WatchLaterLabels.buttonText,
            )
            // The label colour follows the Boolean state: true picks the current theme's active
            // colour and false picks the inactive one.
            2 -> Text(
                text = stringResource(2131888368),
                color = if (state.value as Boolean) {
                    AppThemeLocals.colors.current.active
                } else {
                    AppThemeLocals.colors.current.inactive
                },
                style = AppTypography.label,
            )
            // Variants 3 and 4 draw the same label.
            3, 4 -> Text(
                text = stringResource(2131888384),
                color = if (state.value as Boolean) {
                    AppThemeLocals.colors.current.active
                } else {
                    AppThemeLocals.colors.current.inactive
                },
                style = AppTypography.label,
            )
            5 -> TextButton(
                onClick = remember { ScienceStateAction(10, state) },
                content = ScienceFlowLabels.buttonText,
            )
            7 -> TextButton(
                onClick = remember { DebugStateAction(27, state) },
                content = CommonLabels.buttonText,
            )
            8 -> {
                val sessions = koinInject<SessionProvider>()
                // Remembering the id keeps one session id across recompositions, while a new
                // position in the composition gets a fresh id.
                val sessionId = remember { sessions.createId() }
                SupportDialog(remember { DebugStateAction(26, state) }, false, sessionId)
            }
            // When state is true, the icon shows the open eye and the description offers to hide
            // the password; when false, it shows the crossed-out eye.
            9 -> Icon(
                imageVector = if (state.value as Boolean) {
                    Icons.Default.Visibility
                } else {
                    Icons.Default.VisibilityOff
                },
                contentDescription = if (state.value as Boolean) "Hide password" else "Show password",
                tint = UniColors.accent,
            )
            // Uses variant 9 as the icon, so the button and its icon read the same Boolean.
            10 -> IconButton(onClick = remember { CommonStateAction(19, state) }) {
                Content(9)
            }
            11 -> PasswordVisibilityToggle(
                state.value as Boolean,
                remember { DeviceStateAction(29, state) },
                null,
            )
            12 -> TextButton(
                onClick = remember { DebugToolsAction(19, state) },
                content = IxraNixLabels.buttonText,
            )
            // A clickable Text serves as the button here, with the primary-button text style and
            // the accent colour.
            13 -> {
                val style = UniTypography.styleFor(TextRole.ButtonPrimary)
                val color = UniColors.accent
                Text(
                    text = "Cancel",
                    modifier = Modifier.clickable(onClick = remember { DebugToolsAction(24, state) }),
                    color = color,
                    style = style,
                )
            }
            14 -> {
                // Unlike the other actions, this one is keyed on state, so a different state
                // instance rebuilds it; the click callback has no key.
                val onClick = remember(state) { HomeStateAction(0, state) }
                val callback = remember { ClickCallback(9) }
                HomeHeader(null, onClick, callback)
            }
            15 -> {
                val sessions = koinInject<SessionProvider>()
                val sessionId = remember { sessions.createId() }
                // Matches variant 8, except that the dialog's flag is true and the action is a
                // home action.
                SupportDialog(remember { HomeStateAction(3, state) }, true, sessionId)
            }
            16 -> TextButton(
                onClick = remember { HomeStateAction(11, state) },
                content = TerrestrialLabels.buttonText,
            )
            // Any variant not matched above, such as 18 or a negative number, falls through to the
            // secondary account button.
            17 -> TextButton(
                onClick = remember { AccountStateAction(13, state) },
                content = AccountComposables.primaryButtonText,
            )
            else -> TextButton(
                onClick = remember { AccountStateAction(11, state) },
                content = AccountComposables.secondaryButtonText,
            )
        }
    }
}
