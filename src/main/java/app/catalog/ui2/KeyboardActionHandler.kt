package app.catalog.ui2

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Acción de teclado que oculta el teclado y ejecuta onDone.
 *
 * - Con (controller, onDone): primero hide(), luego onDone().
 * - Con (onDone, controller): primero onDone(), luego hide().
 */
class KeyboardActionHandler private constructor(
    private val hideFirst: Boolean,
    private val controller: SoftwareKeyboardController?,
    private val onDone: () -> Unit
) : Function1<KeyboardActionScope, Unit> {

    /**
     * The argument order chooses the step order. Passing controller first hides the keyboard
     * before onDone runs.
     */
    constructor(
        controller: SoftwareKeyboardController?,
        onDone: () -> Unit
    ) : this(true, controller, onDone)

    constructor(
        onDone: () -> Unit,
        controller: SoftwareKeyboardController?
    ) : this(false, controller, onDone)

    /**
     * A null controller skips the hide, but onDone still runs in either order.
     */
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        if (hideFirst) {
            controller?.hide()
            onDone()
        } else {
            onDone()
            controller?.hide()
        }
    }
}
