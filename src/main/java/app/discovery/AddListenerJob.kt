/*
 * Adds a state listener to the manager's pending list at most once. A listener already present is
 * skipped; otherwise it first gets one state-change call built from a copy of the previous state,
 * and is then added.
 */
package app.discovery

import com.fentavel.unicore.core.ObsaLin

class AddListenerJob(
    private val listeners: ObsaLinManager, private val listener: StateListener,
) {

    operator fun invoke() {
        val pending = listeners.pendingEvents

        synchronized(pending) { if (pending.contains(listener)) return }

        listener.onStateChanged(
            ObsaLin(),
            ObsaLin.copyWith(listeners.previousState, null, null, null, null, -1)
        )

        // to avoid adding more than once
        val size = synchronized(pending) {
            // This is checked again because the lock was released during the callback, so another
            // caller may have added the listener meanwhile.
            if (!pending.contains(listener)) {
                pending.add(listener)
            }

            pending.size
        }

        logDebug("addListener: ${listener::class.simpleName} (total: ${size})")
    }

}
