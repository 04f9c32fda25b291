package app.handlers

import app.result2.GeneralLogger

/** Result handlers of the start-up requests; kind 17 logs the system info request's outcome. */
class HandlerLambda(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (kind) {
            17 -> GeneralLogger.info("[requestInitialState] GetSystemInfo ok=$result")
        }
        return Unit
    }
}
