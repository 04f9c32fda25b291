/*
 * Returns the same size for every request, whatever capture button sizes are passed, and equals
 * any other provider holding an equal size.
 */
package app.size

import app.capture.CaptureButtonSizes

class FixedSizeProvider(private val size: Size) : SizeProvider {

    override fun create(captureButtonSizes: CaptureButtonSizes): Size = size

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FixedSizeProvider && size == other.size
    }

    override fun hashCode(): Int = size.hashCode()
}
