/*
 * Chooses and emits one click control for a stored callback. The class holds a callback and an
 * integer variant, and its two-argument invoke branches on variant alone. Each branch hands action
 * to one of four controls: CloseButtons.ButtonClose, ActionHandler.IconFacultative, a Material3
 * TextButton, or a Row holding ActionHandler.IconDefault. Some branches first tag a Modifier
 * through EvUtils.setTestTag. Apart from the remembered wrapper in variant 4, each call builds its
 * control fresh from the two fields.
 */
package app.ui.compose

import actions.ActionLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TextButton
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ui.buttons.CloseButtons
import app.ui.scaffold.EvUtils
import app.ui.compose2.ContentSlots
import widgets.ActionHandler
import app.widgets.ButtonSize

/**
 * Button content shared by several screens; [variant] picks which button is shown for [action].
 */
class ClickLambda(val action: () -> Unit, val variant:Int)  : Function2<Any?, Any?, Any?> {
    /**
     * The arguments p1 and p2 are never read, so callers may pass anything, null included. The
     * suppression covers the underscore-prefixed _modifier locals used by several branches.
     */
    @Suppress("LocalVariableName")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Variants 0 to 28 have their own branches. Any other value, negative ones included,
        // reaches the else branch.
        when (variant) {
            0 -> {
                // Variants 0, 2, 5, 6, 7 and 25 behave exactly like the else branch: a close
                // button wired straight to action.
                CloseButtons.ButtonClose(
                    onClick = action
                )
            }
            1 -> {
                // Variants 1, 9 to 11, 13, 14, 16, 21, 22, 24, 26 and 27 all emit this same
                // untagged icon button with the default modifier and enabled state.
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            2 -> {
                CloseButtons.ButtonClose(
                    onClick = action
                )
            }
            3 -> {
                // the tagged modifier is passed on to the button
                val _modifier = EvUtils.setTestTag(Modifier, "gen_search_button")
                // Variant 3 is the only branch that uses this icon id and the gen_search_button
                // tag.
                ActionHandler.IconFacultative(icon = 2131231150,
                    onClick = action,
                    modifier = _modifier,
                    enabled = true)
            }
            4 -> {
                // Keying remember on action keeps one ActionLambda across recompositions and
                // builds a new one only when a different action instance arrives. The button
                // receives this wrapper rather than action itself, unlike every other branch.
                val onClick = remember(action) { ActionLambda(action, 14) }
                CloseButtons.ButtonClose(
                    onClick = onClick
                )
            }
            5 -> {
                CloseButtons.ButtonClose(
                    onClick = action
                )
            }
            6 -> {
                CloseButtons.ButtonClose(
                    onClick = action
                )
            }
            7 -> {
                CloseButtons.ButtonClose(
                    onClick = action
                )
            }
            8 -> {
                // Variant 8 is the only text button. Its label comes from the ContentSlots.content
                // slot, not from anything in this class.
                TextButton(
                    onClick = action,
                    content = ContentSlots.content)

            }
            9 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            10 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            11 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )

            }
            12 -> {
                // Variants 12, 15, 17–20 and 23 share this tagging pattern, and, as with variant
                // 3, the tagged Modifier reaches the button. Variant 12 alone also passes
                // enabled = true explicitly.
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier,
                    enabled = true)

            }
            13 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )

            }
            14 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            15 -> {
                // Variant 15 gets the same icon and tag as variant 12 but leaves enabled at
                // whatever default IconFacultative declares.
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier)
            }
            16 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            17 -> {
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier)
            }
            18 -> {
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier)
            }
            19 -> {
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier)
            }
            20 -> {
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier)
            }
            21 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            22 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            23 -> {
                val _modifier = EvUtils.setTestTag(Modifier, "gen_back_button")
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action,
                    modifier = _modifier)
            }
            24 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            25 -> {
                CloseButtons.ButtonClose(
                    onClick = action)
            }
            26 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            27 -> {
                ActionHandler.IconFacultative(icon = 2131231119,
                    onClick = action
                )
            }
            28 -> {
                // Variant 28 is the only branch that lays out more than one element: a Row with a
                // plain Modifier that packs its children at the start and aligns them to the top.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top) {
                    val _modifier = EvUtils.setTestTag(Modifier, "seach_delete_button")
                    // This branch uses IconDefault at ButtonSize.SMALL instead of IconFacultative,
                    // with its own icon id and tag.
                    ActionHandler.IconDefault(icon = 2131231092,
                        onClick = action,
                        modifier = _modifier,
                        size = ButtonSize.SMALL)
                    // The 8 dp spacer comes after the icon, so the gap it leaves sits on the
                    // icon's trailing side inside the Row.
                    Spacer(modifier = Modifier.width(8.dp))


                }

            }
            else -> {
                // Any unlisted variant, such as 29 or -1, renders the same close button as variant
                // 0.
                CloseButtons.ButtonClose(
                    onClick = action
                )
            }
        }
        // Returned only to satisfy the Function2 signature, and callers always receive Unit.
        return Unit
    }

}
