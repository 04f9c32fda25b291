/*
 * Holds one page of results, the last snapshot if any, and a more-results flag.
 */
package app.firestore

import com.google.firebase.firestore.DocumentSnapshot

data class UniFirestorePage<T>(
    val documents: ArrayList<T>,
    val lastDocument: DocumentSnapshot?,
    val hasMore: Boolean
)
