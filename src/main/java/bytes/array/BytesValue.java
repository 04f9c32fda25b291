/*
 * Value wrapper over a copied byte array, compared and hashed by content and printed through
 * RangeUtils.format.
 */
package bytes.array;

import util.RangeUtils;

import java.util.Arrays;

public final class BytesValue {

    public final byte[] bytes;

    public BytesValue(byte[] bytes, int length) {
        this.bytes = new byte[length];
        // Copies the first length bytes, so later changes to the source array are not seen. A
        // length beyond the source throws IndexOutOfBoundsException.
        System.arraycopy(bytes, 0, this.bytes, 0, length);
    }

    public static BytesValue wrap(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("data must be non-null");
        } else {
            return new BytesValue(bytes, bytes.length);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BytesValue)) {
            return false;
        } else {
            BytesValue bytes = (BytesValue) obj;
            // Two values are equal when both arrays hold the same bytes in the same order.
            return Arrays.equals(bytes.bytes, this.bytes);
        }
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public String toString() {
        return "Bytes(" + RangeUtils.format(this.bytes) + ")";
    }
}
