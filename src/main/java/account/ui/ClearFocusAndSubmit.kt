/*
 * Clears focus on every call and, only when submit is true, starts LoginSubmit in the given scope
 * with the stored repository, context, callback and form states.
 */
package account.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.auth.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearFocusAndSubmit(
  private val focusManager: FocusManager,
  private val submit: Boolean,
  private val scope: CoroutineScope,
  private val authViewModel: AccountRepository,
  private val context: Context,
  private val onSuccess: () -> Unit,
  private val emailState: MutableState<String>,
  private val passwordState: MutableState<String>,
  private val errorState: MutableState<String?>,
  private val loadingState: MutableState<Boolean>
): () -> Unit {
  override fun invoke() {
    focusManager.clearFocus()
    if (submit){
      // launch returns at once, so the email and password values are read only when the coroutine
      // runs, not when this object is invoked.
      scope.launch { LoginSubmit(authViewModel, context, onSuccess, emailState, passwordState, errorState, loadingState) }
    }
  }
}
