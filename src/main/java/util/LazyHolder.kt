package util

import android.content.Context

/**
 * Holds a shared instance that is created on first use, from a factory with no argument or from one
 * that takes a [Context]. [instance] is null until then and can be set back to null to release it.
 */
open class LazyHolder<T : Any> private constructor(
    private val create: ((Context) -> T)?,
    private val make: (() -> T)?,
) {
    constructor(factory: () -> T) : this(null, factory)

    @Volatile
    @get:JvmName("peekInstance")
    @set:JvmName("putInstance")
    var instance: T? = null

    /** The instance if it was created, else null. */
    val current: T? get() = instance

    /** The instance, created on first use. */
    val value: T get() = get()

    /**
     * Returns the instance, creating it on first use; a holder whose factory needs a [Context]
     * throws until [getInstance] with a context has created it.
     */
    fun get(): T = instance ?: synchronized(this) {
        instance ?: (make ?: throw IllegalStateException("Manager isn't create while calling instance"))()
            .also { instance = it }
    }

    fun getInstance(): T = get()

    /** Returns the instance, creating it from [context] on first use. */
    fun getInstance(context: Context): T = instance ?: synchronized(this) {
        instance ?: (create?.invoke(context) ?: make!!()).also { instance = it }
    }

    /** Drops the instance, so the next use creates a new one. */
    fun release() {
        instance = null
    }

    /** Returns the instance without creating it; throws when there is none. */
    fun requireValue(): T = instance ?: throw IllegalStateException("Manager isn't create while calling instance")

    companion object {
        /** A holder whose instance is created from the context given to [getInstance]. */
        fun <T : Any> withContext(factory: (Context) -> T): LazyHolder<T> = LazyHolder(factory, null)
    }
}
