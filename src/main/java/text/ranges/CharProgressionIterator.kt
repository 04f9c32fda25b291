/*
 * Steps through chars from start toward last by step. Iteration ends only when a value equals
 * last, so last must be reachable from start in whole steps.
 */
package text.ranges

class CharProgressionIterator(start: Char, private val last: Char, private val step: Int) : CharIterator() {
    private var pending = if (step > 0) start <= last else start >= last
    private var next = if (pending) start.code else last.code

    override fun hasNext(): Boolean = pending

    override fun nextChar(): Char {
        val value = next
        // Reaching last clears pending, so a later call throws. An empty progression starts here
        // with pending false and throws on its first call.
        if (value == last.code) {
            if (!pending) throw NoSuchElementException()
            pending = false
        }
        else {
            next += step
        }
        return value.toChar()
    }
}
