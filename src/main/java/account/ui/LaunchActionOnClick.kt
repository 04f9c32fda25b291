/*
 * Hides the visible flag, then launches one of two account actions in the given scope, and both
 * actions share the same loading and error states and the same onDone callback.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LaunchActionOnClick(
  private val branch: Int,
  private val visibleState: MutableState<Boolean>,
  private val loadingState: MutableState<Boolean>,
  private val errorState: MutableState<String?>,
  private val onDone: () -> Unit,
  private val scope: CoroutineScope,
  private val authViewModel: AccountRepository
): () -> Unit {
  override fun invoke() {
    visibleState.value = false
    // Branch 0 runs deleteAccountAction; every other value, including negative ones, runs
    // LogoutAction.
    when (branch){
      0 -> scope.launch { deleteAccountAction(authViewModel, onDone, loadingState, errorState) }
      else ->  scope.launch { LogoutAction(authViewModel, onDone, loadingState, errorState) }
    }
  }
}
