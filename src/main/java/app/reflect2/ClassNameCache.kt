/*
 * Memoizes the name of getJavaClass's result per Member2 key in a shared concurrent map.
 */
package app.reflect2

import java.util.concurrent.ConcurrentHashMap
import reflect.Member2
import reflection.getJavaClass

val cache = ConcurrentHashMap<Member2, String>()

fun Member2.cachedSimpleName(): String {
    return cache[this] ?: getJavaClass(this).name.also { cache[this] = it }
}
