/*
 * Merges the accepted terms-of-use version into the user's Firestore document. The version is
 * copied into the shared session state flow only after that write succeeds.
 */
package app.session2

import android.util.Log
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import java.util.Objects

class TouAcceptanceWriter (private val tosVersion: Int, private val userId: String) {

    suspend fun write() {
        val currentTosVersion = tosVersion
        // Update current TOU
        val docData = hashMapOf( "last_tou_accepted" to currentTosVersion )
        val task = FirebaseFirestore.getInstance()
            .collection("users")
            .document(userId)
            .set(docData, SetOptions.merge())
        try {
            task.await()
        } catch (e: Exception) {
            Log.w("AuthenticationHelper", "Error adding document", e)
            // On any failure the state flow is untouched, so tosVersionValidated keeps its
            // previous value.
            return
        }
        if (!task.isSuccessful) {
            Log.w(
                "AuthenticationHelper", "Error adding document", task.exception ?: Exception("Error")
            )
            return
        }
        Objects.toString(task.result)
        val stateFlow = SessionState.stateFlow
        stateFlow.value = stateFlow.value.copy(tosVersionValidated = currentTosVersion)
    }
}
