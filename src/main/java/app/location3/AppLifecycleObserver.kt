/*
 * Turns Android lifecycle events into app state: onStart and onStop set the session's active flag,
 * onResume and onPause set its visible flag, and each event then runs its own registered callback
 * list.
 */
package app.location3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.filelog.AppLogger
import app.filelog.LogCategory

/**
 * [DefaultLifecycleObserver] that mirrors foreground and visibility state
 * into [LifecycleStore] StateFlows and runs the matching registered
 * callbacks.
 */
internal class AppLifecycleObserver(
    private val session: LifecycleStore,
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        // The flag changes before the callbacks run, so every callback already reads the new
        // state.
        session.active.value = true
        AppLogger.logInfo("[Lifecycle] App will enter foreground", LogCategory.General)
        // Callbacks run in list order on the calling thread; one that throws stops the rest, and
        // the exception propagates out of onStart.
        for (callback in session.becameActiveCallbacks) callback()
    }

    override fun onResume(owner: LifecycleOwner) {
        session.visible.value = true
        AppLogger.logDebug("[Lifecycle] App became active", LogCategory.General)
        for (callback in session.becameTrulyVisibleCallbacks) callback()
    }

    override fun onPause(owner: LifecycleOwner) {
        session.visible.value = false
        AppLogger.logDebug("[Lifecycle] App will resign active", LogCategory.General)
        for (callback in session.willResignActiveCallbacks) callback()
    }

    override fun onStop(owner: LifecycleOwner) {
        session.active.value = false
        AppLogger.logInfo("[Lifecycle] App entered background", LogCategory.General)
        for (callback in session.didEnterBackgroundCallbacks) callback()
    }
}
