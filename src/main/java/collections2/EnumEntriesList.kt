/*
 * Presents an array of enum constants as a read-only random-access list. Lookups assume each
 * constant sits at the index equal to its ordinal.
 */
package collections2

import java.io.Serializable
import java.util.RandomAccess

public class EnumEntriesList<T : Enum<T>>(public val entries: Array<out T>) : AbstractList<T>(), EnumEntries<T>, RandomAccess, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Check by ordinal (fast) that array contains this element
        val ordinal = element.ordinal
        // A constant counts as present only if its ordinal is in range and that slot holds the
        // same instance.
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }

    /**
     * The ordinal gives a single candidate slot, so the first and last index are the same.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
