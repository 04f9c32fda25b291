/*
 * Wraps a UniAuthenticationError as an ActivityBusyChecker failure state, so its equality, hash
 * and text all depend only on the wrapped error.
 */
package app.auth.model

import app.maps.util.ActivityBusyChecker
import com.fentavel.valrevik.v5.uniModules.uniAuthentication.errors.UniAuthenticationError

class Failed(val error: UniAuthenticationError) : ActivityBusyChecker() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Failed) return false
        if (error != other.error) return false

        return true
    }

    /**
     * Equal errors give equal Failed objects, so their hashes must match too.
     */
    override fun hashCode(): Int {
        var hashCode = error.hashCode()
        return hashCode
    }

    override fun toString(): String {
        return "Failed(" +
            "error=" + this.error + ")"
    }
}
