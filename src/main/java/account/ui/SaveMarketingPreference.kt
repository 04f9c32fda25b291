/*
 * Writes the marketing preference for the signed-in user through the router, then clears isLoading
 * and calls onComplete.
 */
package account.ui

import androidx.compose.runtime.MutableState
import app.auth.AccountRepository
import app.filelog.AppLogger
import app.filelog.LogCategory
import com.fentavel.valrevik.v5.uniModules.uniFirestore.routes.UniFirestoreRouter

internal suspend fun saveMarketingPreference(
  authViewModel: AccountRepository,
  onComplete: () -> Unit,
  marketingPrefs: UniFirestoreRouter,
  enabled: Boolean,
  isLoading: MutableState<Boolean>
){
  val userId = authViewModel.userAuthInfo.value?.uid
  // With no signed-in user nothing is written, but loading is still cleared and onComplete still
  // runs, so the caller is not left waiting.
  if (userId == null){
    isLoading.value = false
    onComplete()
    return
  }
  //write to Firestore
  try {
    marketingPrefs.setMarketingPreference(userId, enabled)
  } catch (e: Throwable) {
    AppLogger.instance.logErrorMessage("Failed to save marketing preference: $e", LogCategory.General)
  }
  isLoading.value = false
  onComplete()
}
