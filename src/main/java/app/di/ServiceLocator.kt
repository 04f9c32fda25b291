package app.di

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.scope.Scope

/** The started Koin application ([KoinHolder]) under the name the observation engine reads it by. */
object ServiceLocator {
    /** The started application's container, or null before ValreVikApplication.onCreate. */
    val container: Container? get() = KoinHolder.instance?.let { Container(it.koin) }

    class Container(koin: Koin) {
        val registry = KoinRegistry(koin)
    }
}

/** A Koin application's scopes: its rootScope holds the singletons. */
class KoinRegistry(koin: Koin) {
    @OptIn(KoinInternalApi::class)
    val rootScope: Scope = koin.scopeRegistry.rootScope
}
