/*
 * Reads the user's Firestore document and copies its last accepted terms-of-use version into the
 * shared session state flow. A failed read instead reports version 0 through the holder.
 */
package app.session2

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Source
import kotlinx.coroutines.tasks.await
import java.util.Objects

class TouStatusLoader (private val userId: String) {

    suspend fun load() {
        // Get latest TOU and check if validated or not
        val docRef = FirebaseFirestore.getInstance().collection("users").document(userId)
        // Source.DEFAULT reads from the server and may fall back to cached data when offline.
        val task = docRef.get(Source.DEFAULT)
        try {
            task.await()
        } catch (e: Exception) {
            SessionState.holder.updateTouVersion(0)
            return
        }
        if (!task.isSuccessful) {
            task.exception ?: Exception("Error")
            SessionState.holder.updateTouVersion(0)
            return
        }
        val touDoc = task.result
        if (touDoc != null) {
            Objects.toString(touDoc.data)
            val map = touDoc.data
            if (map != null) {
                // A missing field yields 0, but a field stored as null still returns null and
                // leaves the state untouched.
                val lastTouAccepted = map.getOrDefault("last_tou_accepted", 0)
                if (lastTouAccepted != null) {
                    val stateFlow = SessionState.stateFlow
                    // Only a numeric value is kept; any other type becomes 0.
                    stateFlow.value = stateFlow.value.copy(
                        tosVersionValidated = if (lastTouAccepted is Number) lastTouAccepted.toInt() else 0
                    )
                }
            }
            // Returns even when the data map is null, so only a null snapshot reaches the reset to
            // 0 below.
            return
        }
        val stateFlow = SessionState.stateFlow
        stateFlow.value = stateFlow.value.copy(tosVersionValidated = 0)
    }
}
