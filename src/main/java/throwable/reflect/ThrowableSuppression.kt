/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods by reflection
 * once, leaving null where no match exists.
 */
package throwable.reflect

import java.lang.reflect.Method

object ThrowableSuppression {

    val addSuppressedMethod: Method? = Throwable::class.java.methods.find {
        it.name == "addSuppressed" && it.parameterTypes.size == 1 &&
            it.parameterTypes[0] == Throwable::class.java
    }

    val getSuppressedMethod: Method? = Throwable::class.java.methods.find {
        it.name == "getSuppressed"
    }
}
