/*
 * Exposes the lines of the source reader as an iterator, reading one line ahead in hasNext and
 * keeping it until next returns it.
 */
package io.filewalk

import app.quarator.util.ReaderHolder

class LineIterator
internal constructor(
    private val source: ReaderHolder,
) : kotlin.collections.Iterator<String> {
    private var nextLine: String? = null
    private var done = false

    override fun hasNext(): Boolean {
        if (nextLine == null && !done) {
            nextLine = source.reader.readLine()
            // After readLine returns null, done stops any further reads.
            if (nextLine == null) {
                done = true
            }
        }
        return nextLine != null
    }

    override fun next(): String {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        val line = nextLine
        nextLine = null
        return line!!
    }
}
