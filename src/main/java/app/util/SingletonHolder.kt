package app.util

import android.content.Context
import com.fentavel.common.utils.NotConfiguredException
import kotlin.jvm.internal.Lambda

/**
 * Generic holder for singleton instances with lazy initialization.
 */
abstract class SingletonHolder {
    /**
     * Volatile lets the unsynchronized first read see a value fully published by another thread.
     */
    @Volatile
    var value: Any? = null
    private val initializer: Function<Any>

    /**
     * Constructor for a function that takes no parameter and returns a non-null value.
     */
    constructor(initializer: () -> Any) {
        this.initializer = initializer
    }

    /**
     * Constructor for a function that takes a non-null value as parameter and returns a non-null value.
     */
    constructor(initializer: (Context) -> Any) {
        this.initializer = initializer
    }

    /**
     * Returns the value of the object associated with this holder.
     */
    open fun get(): Any {
        // Double-checked locking: the initializer runs at most once; later calls return the stored
        // value.
        return value ?: synchronized(this) {
            // Only valid for the no-argument constructor; a Context initializer fails this cast.
            value ?: (initializer as () -> Any)().also { value = it }
        }
    }

    /**
     * Returns the value of the object associated with this holder, creating it from the context if needed.
     */
    open fun getWithContext(context: Context): Any {
        return value ?: synchronized(this) {
            value ?: (initializer as (Context) -> Any)(context).also { value = it }
        }
    }

    /**
     * Returns the value, throwing an exception if it has not been set.
     */
    open fun requireValue(): Any {
        // Never creates the value; throws until get or getWithContext has run.
        if (value == null) {
            throw NotConfiguredException("Manager isn't create while calling instance")
        }
        return value!!
    }
}
