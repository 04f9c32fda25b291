/*
 * A function object over two ints. Kind 0 ignores its argument and packs the ints into an
 * IntOffset. Kinds 1, 2 and any other value cast the argument to TextFieldBuffer and pass both
 * ints to a different ImeEditCommand helper.
 */
package observation.ui.components

import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.ui.unit.IntOffset

// kind 0 yields an IntOffset; the other kinds apply an edit to a TextFieldBuffer.
class TextEditAction(val first: Int, val second: Int, val kind: Int) :
    (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> IntOffset(first, second)
            // This cast throws if value is not a TextFieldBuffer.
            1 -> ImeEditCommand_androidKt.f(first, second, value as TextFieldBuffer)
            2 -> ImeEditCommand_androidKt.e(first, second, value as TextFieldBuffer)
            else -> ImeEditCommand_androidKt.c(first, second, value as TextFieldBuffer)
        }
    }
}
