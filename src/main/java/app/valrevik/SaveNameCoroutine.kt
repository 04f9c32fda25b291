/*
 * Passes the given name to the current session holder's saveName.
 */
package app.valrevik

import app.session2.SessionState

class SaveNameCoroutine(val name: String) {
    suspend fun run() {
        SessionState.getHolder().saveName(name)
    }
}
