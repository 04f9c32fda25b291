package app.observation.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.observation.TargetViewModel

/**
 * KeyboardActionHandler — keyboard action that hides the software keyboard
 * and then calls viewModel.submitIfReady(). Every kind does the same.
 */
class KeyboardActionHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: TargetViewModel,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        when (kind) {
            // Both branches are identical, so kind has no effect. A null keyboardController skips
            // the hide, but submitIfReady still runs.
            0 -> { keyboardController?.hide(); viewModel.submitIfReady() }
            else -> { keyboardController?.hide(); viewModel.submitIfReady() }
        }
    }
}
