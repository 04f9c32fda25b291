package app.di.context

import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext

/**
 * The process-wide Koin application, kept in Koin's GlobalContext so that koinInject(), inject()
 * and KoinJavaComponent resolve from the same container.
 */
object KoinHolder {

    /** Guards the start of Koin. */
    val lock: Any = GlobalContext

    var koin: KoinApplication?
        // Koin's stopKoin drops the container but keeps its application: a stopped Koin reads as none.
        get() = if (GlobalContext.getOrNull() != null) GlobalContext.getKoinApplicationOrNull() else null
        set(value) {
            if (value == null) GlobalContext.stopKoin() else GlobalContext.startKoin(value)
        }
}
