package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes

/** Paths of the Firestore documents that the routes write. */
internal object FirestorePath {
    /** The user's document, users/{uid}. */
    fun user(uid: String): String = "users/$uid"
}
