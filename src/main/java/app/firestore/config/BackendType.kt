package app.firestore.config

import com.google.firebase.firestore.Source

/** Where a Firestore read is served from; [toSource] gives the Firestore source it stands for. */
enum class BackendType {
    Default,
    Server,
    Cache;

    fun toSource(): Source = when (this) {
        Default -> Source.DEFAULT
        Server -> Source.SERVER
        Cache -> Source.CACHE
    }
}
