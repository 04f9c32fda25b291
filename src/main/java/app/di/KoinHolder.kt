package app.di

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext

/** Reads the started Koin application (see app.di.context.KoinHolder). */
object KoinHolder {

    /** The started application, or null before ValreVikApplication.onCreate. */
    val instance: KoinApplication?
        get() = GlobalContext.getKoinApplicationOrNull()

    /** The started application under the name UniEventManager reads it by. */
    val koinApplication: KoinApplication? get() = instance

    val app: KoinApplication
        get() = checkNotNull(instance) { "KoinApplication has not been started" }

    fun koin(): Koin = GlobalContext.get()
}
