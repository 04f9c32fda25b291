/*
 * Wraps a String so that equals, hashCode and toString all delegate to it; two NameValues are
 * equal exactly when their strings are equal.
 */
package app.value

class NameValue(val value: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is NameValue) {
            return false
        }
        if (value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
