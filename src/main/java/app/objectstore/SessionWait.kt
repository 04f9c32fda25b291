package app.objectstore

/**
 * Runs the object store's fresh time-lapse computation.
 */
class SessionWait(val session: ObjectStore) {
    /**
     * Computes fresh time lapses.
     */
    suspend fun await() {
        // Adds no waiting of its own; returns when computeFreshTimeLapses returns.
        session.computeFreshTimeLapses()
    }
}
