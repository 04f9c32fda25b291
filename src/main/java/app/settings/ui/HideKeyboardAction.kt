/*
 * Keyboard action callback that hides the software keyboard, doing nothing when no controller was
 * supplied.
 */
package app.settings.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

class HideKeyboardAction(
    private val controller: SoftwareKeyboardController?
) : (KeyboardActionScope) -> Unit {

    override fun invoke(scope: KeyboardActionScope) {
        controller?.hide()
    }
}
