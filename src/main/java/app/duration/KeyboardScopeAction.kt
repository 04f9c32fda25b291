/*
 * Runs a keyboard action chosen by kind: 0 clears focus, and every other value moves focus to the
 * next element. The action scope passed in is never read.
 */
package app.duration

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class KeyboardScopeAction(
    val focusManager: FocusManager,
    val kind: Int
) : (KeyboardActionScope) -> Unit {

    override fun invoke(scope: KeyboardActionScope) {
        when (kind) {
            0 -> focusManager.clearFocus()
            1 -> focusManager.moveFocus(FocusDirection.Next)
            else -> focusManager.moveFocus(FocusDirection.Next)
        }
    }
}
