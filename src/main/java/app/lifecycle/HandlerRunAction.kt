package app.lifecycle

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the registered lifecycle refresh handlers in the order they were registered.
 * Enforces minimum intervals between runs of throttled handlers.
 */
class HandlerRunAction(private val manager: LifecycleRefreshManager) {
    /**
     * Handlers run one after another inside runHandlers and share the manager's throttle
     * timestamps.
     */
    suspend operator fun invoke(scope: CoroutineScope) = manager.runHandlers()
}
