package account.ui

import androidx.compose.runtime.MutableState

/**
 * The setter lambdas that the sign-in, sign-up and reset submits hand to signIn and sendResetEmail:
 * each writes the value it gets into its state ([kind] tells the call sites apart).
 */
class AccountStateSetter(private val kind: Int, private val state: MutableState<*>) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (state as MutableState<Any?>).value = value
    }
}
