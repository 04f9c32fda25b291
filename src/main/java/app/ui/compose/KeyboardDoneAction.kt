/*
 * Keyboard action callback that hides the on-screen keyboard and drops text focus, with id picking
 * the branch. The secondary constructor only reorders its arguments into the primary one. invoke
 * returns Unit for every id.
 */
package app.ui.compose

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

class KeyboardDoneAction(
    @JvmField val focusManager: FocusManager,
    @JvmField val keyboardController: SoftwareKeyboardController?,
    @JvmField val id: Int,
) : Function1<Any?, Any?> {

    constructor(
        keyboardController: SoftwareKeyboardController?,
        focusManager: FocusManager,
        id: Int,
    ) : this(focusManager, keyboardController, id)

    override fun invoke(value: Any?): Any? {
        // The argument must be a KeyboardActionScope or the cast throws ClassCastException; the
        // scope is not otherwise used.
        value as KeyboardActionScope
        when (id) {
            0 -> {
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            1 -> {
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            2 -> {
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            // Ids 3 and above clear focus before hiding the keyboard, while ids 0 to 2 hide first;
            // a null controller skips only the hide.
            3 -> {
                focusManager.clearFocus()
                keyboardController?.hide()
            }
            else -> {
                focusManager.clearFocus()
                keyboardController?.hide()
            }
        }
        return Unit
    }
}
