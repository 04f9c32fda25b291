/*
 * Delegates a profile fetch to the current session holder.
 */
package app.valrevik

import app.session2.SessionState

class FetchCoroutine {
    suspend fun run() {
        SessionState.getHolder().fetchProfile()
    }
}
