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
        get() = GlobalContext.getKoinApplicationOrNull()
        set(value) {
            if (value == null) GlobalContext.stopKoin() else GlobalContext.startKoin(value)
        }
}
