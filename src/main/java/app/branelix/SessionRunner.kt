/*
 * Launches one of three session coroutines on a scope supplied by the caller, not on the session
 * manager's own scope, then reports a status string. The callback fires right after launching,
 * before the launched work has done anything.
 */
package app.branelix

import com.fentavel.valrevik.v5.uniModules.ralbeNia.session.EnvisionSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SessionRunner(
    private val scope: CoroutineScope,
    private val callback: Function1<Any?, Any?>,
    private val session: EnvisionSessionManager,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                scope.launch { SessionStartCoroutine(session)() }
                callback.invoke("Reading 182 + 192 — watch the log")
            }
            1 -> {
                scope.launch { SessionStopCoroutine(session)() }
                callback.invoke("Collision test running — ~12 s, watch the log")
            }
            else -> {
                // Any kind other than 0 or 1 runs the reset coroutine.
                scope.launch { SessionResetCoroutine(session)() }
                callback.invoke("State matrix running — watch the log")
            }
        }
        return Unit
    }
}
