package app.ui.compose

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Действие без аргументов: передаёт пустую строку в [onSubmit], скрывает клавиатуру
 * и снимает фокус. Все варианты [kind] ведут себя одинаково.
 */
class ClearFocusAction(
    val onSubmit: (Any) -> Unit,
    val keyboardController: SoftwareKeyboardController?,
    val focusManager: FocusManager,
    val kind: Int,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The empty string is submitted before the keyboard hides and focus clears. A null
                // controller skips only the hide step.
                onSubmit("")
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            1 -> {
                onSubmit("")
                keyboardController?.hide()
                focusManager.clearFocus()
            }
            else -> {
                onSubmit("")
                keyboardController?.hide()
                focusManager.clearFocus()
            }
        }
    }
}
