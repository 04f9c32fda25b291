package io.filewalk

import java.io.ByteArrayOutputStream

// Exposes the internal buffer without copying it.
class ExposedByteStream(size: Int) : ByteArrayOutputStream(size) {
    /**
     * The array may be longer than size(), and only the first size() bytes were written. A write
     * that grows the stream replaces it.
     */
    fun getBuffer(): ByteArray = this.buf
}
