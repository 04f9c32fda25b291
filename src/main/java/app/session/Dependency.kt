/*
 * Holds a mutex and a mutable, nullable subscriber; equality, hash and text form all use both
 * fields.
 */
package app.session

import app.installation.ArticleDimens
import kotlinx.coroutines.sync.Mutex

class Dependency(
    val mutex: Mutex,
) {
    var subscriber: ArticleDimens? = null

    override fun equals(other: Any?) = this === other
            || (other is Dependency && mutex == other.mutex
            && subscriber == other.subscriber)

    override fun hashCode(): Int {
        val result = mutex.hashCode()
        // A null subscriber adds 0, so the hash is then 31 times the mutex hash.
        return 31 * result + (subscriber?.hashCode() ?: 0)
    }

    override fun toString() = "Dependency(mutex=$mutex, subscriber=$subscriber)"
}
