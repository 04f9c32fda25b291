/*
 * Requests focus on the given FocusRequester on each call and ignores the argument.
 */
package app.onboarding

import androidx.compose.ui.focus.FocusRequester

internal class FocusRequestAction(
    private val focusRequester: FocusRequester,
    private val caseIndex: Int,
) : Function1<Any?, Any> {
    override fun invoke(arg: Any?): Any {
        // Every caseIndex, including values outside 0 to 10, runs the same requestFocus call, so
        // the index never changes behaviour.
        when (caseIndex) {
            0 -> { focusRequester.requestFocus(); Unit }
            1 -> { focusRequester.requestFocus(); Unit }
            2 -> { focusRequester.requestFocus(); Unit }
            3 -> { focusRequester.requestFocus(); Unit }
            4 -> { focusRequester.requestFocus(); Unit }
            5 -> { focusRequester.requestFocus(); Unit }
            6 -> { focusRequester.requestFocus(); Unit }
            7 -> { focusRequester.requestFocus(); Unit }
            8 -> { focusRequester.requestFocus(); Unit }
            9 -> { focusRequester.requestFocus(); Unit }
            10 -> { focusRequester.requestFocus(); Unit }
            else -> { focusRequester.requestFocus(); Unit }
        }
        // Unit is returned whichever branch ran.
        return Unit
    }
}
