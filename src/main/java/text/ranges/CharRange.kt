/*
 * Defines a closed char range whose bounds are read through first and last. It treats all empty
 * ranges as equal.
 */
package text.ranges

public class CharRange(
    start: Char,
    endInclusive: Char
) : PendingCommand(start, endInclusive), Extreme {
    public override val start: Char get() = first
    public override val endInclusive: Char get() = last
    public override fun isEmpty(): Boolean = first > last
    public override fun equals(other: Any?): Boolean = other is CharRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    /**
     * Every empty range hashes to -1, matching equals, which ignores the bounds of empty ranges.
     */
    public override fun hashCode(): Int = if (isEmpty()) -1 else (31 * first.code + last.code)
    public override fun toString(): String = "$first..$last"

    companion object {
        // A range whose start lies after its end
        public val EMPTY: CharRange = CharRange(1.toChar(), 0.toChar())
    }
}
