package app.objectstore

import org.koin.java.KoinJavaComponent

/** The Koin definition of [T], looked up on first use (as ObserveActionManager's stores are). */
inline fun <reified T : Any> getPlatformMessages(): Lazy<T> =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinJavaComponent.get(T::class.java) }
