package app.discovery

import com.fentavel.unicore.core.ObsaLinFrame

/**
 * Registers a frame listener with the state manager (the counterpart of RemoveFrameListenerJob).
 * A new listener first gets the latest frame, then the frames that follow.
 */
class LinkStarter(private val listener: FrameListener?, private val manager: ObsaLinManager) {
    fun run() {
        val listener = listener ?: return
        val pending = manager.pendingStates
        synchronized(pending) { if (pending.contains(listener)) return }
        listener.onFrameUpdated(ObsaLinFrame(), manager.getCurrentFrame())
        synchronized(pending) {
            if (!pending.contains(listener)) {
                pending.add(listener)
            }
        }
    }
}
