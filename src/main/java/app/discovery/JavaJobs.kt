package app.discovery

import kotlinx.coroutines.CoroutineScope

/**
 * A coroutine body written in Java (a SuspendLambda that takes the scope) in the form that
 * CoroutineScope.launch takes.
 */
@Suppress("UNCHECKED_CAST")
internal fun launchable(job: Function2<CoroutineScope, *, *>): suspend CoroutineScope.() -> Unit =
    job as suspend CoroutineScope.() -> Unit
