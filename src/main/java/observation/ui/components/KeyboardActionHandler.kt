/*
 * Handles a text field's keyboard action. A supplied onDone callback always wins; otherwise mode 0
 * clears focus and any other mode moves focus to the next field below.
 */
package observation.ui.components

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class KeyboardActionHandler(
    private val onDone: (() -> Unit)?,
    private val focusManager: FocusManager,
    private val mode: Int
) : (KeyboardActionScope) -> Unit
{
    override fun invoke(scope: KeyboardActionScope) {
        when (mode) {
            // 콜백이 없으면 포커스를 해제한다.
            0 -> if (onDone != null) onDone.invoke() else focusManager.clearFocus()
            // 콜백이 없으면 아래 항목으로 포커스를 옮긴다.
            else -> if (onDone != null) onDone.invoke() else focusManager.moveFocus(FocusDirection.Down)
        }
    }
}
