/*
 * Moves focus to the held FocusRequester whenever invoked, so it can serve as a plain click or
 * action lambda.
 */
package observation.ui.components

import androidx.compose.ui.focus.FocusRequester

class FocusRequestAction(
    private val focusRequester: FocusRequester,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        // mode와 관계없이 같은 동작을 한다.
        focusRequester.requestFocus()
    }
}
