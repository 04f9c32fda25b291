package app.status

import app.discovery.AppController
import app.discovery.StateListener

/**
 * Registers the screens' StateListeners with the telescope state manager
 * (AppController.stateManager), which calls them on every ObsaLin change.
 */
object ObsaLinDispatcher {

    @JvmStatic
    fun getInstance(): ObsaLinDispatcher = this

    /** Makes sure the controller, and with it the state manager, exists. */
    @JvmStatic
    fun subscribe() {
        AppController.INSTANCE_HOLDER.get()
    }

    /** The listener first gets the current state, then every change; a second add does nothing. */
    @JvmStatic
    fun addListener(listener: StateListener) {
        AppController.INSTANCE_HOLDER.get().stateManager.addStateListener(listener)
    }

    @JvmStatic
    fun listen(listener: StateListener) = addListener(listener)

    @JvmStatic
    fun removeListener(listener: StateListener) {
        val pending = AppController.INSTANCE_HOLDER.get().stateManager.pendingEvents
        synchronized(pending) { pending.remove(listener) }
    }

    operator fun plusAssign(listener: StateListener) = addListener(listener)

    operator fun minusAssign(listener: StateListener) = removeListener(listener)
}
