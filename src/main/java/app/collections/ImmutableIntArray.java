/*
 * Wraps an int array as a value object whose equality, hash and text follow its elements in order.
 * EMPTY is a shared zero-length instance.
 */
package app.collections;

import com.google.common.base.Preconditions;

import java.io.Serializable;

public final class ImmutableIntArray implements Serializable {
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    public final int[] values;
    public final int size;

    /**
     * Keeps the caller's array itself rather than a copy, and fixes size from its length. Later
     * writes to that array change what equals, hashCode and toString see.
     */
    public ImmutableIntArray(int[] iArr) {
        int length = iArr.length;
        this.values = iArr;
        this.size = length;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray immutableIntArray = (ImmutableIntArray) obj;
        // Arrays of different sizes can never match, so the length check comes before the element
        // loop.
        if (this.size != immutableIntArray.size) {
            return false;
        }
        for (int i = 0; i < this.size; i++) {
            Preconditions.checkElementIndex(i, this.size);
            int i2 = this.values[i];
            Preconditions.checkElementIndex(i, immutableIntArray.size);
            if (i2 != immutableIntArray.values[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-based fold as Arrays.hashCode. For [1, 2]: 1*31+1 = 32, then 32*31+2 =
        // 994.
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + this.values[i2];
        }
        return i;
    }

    @Override
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // Reserves about five characters per element as a starting capacity; the builder grows
        // past it for longer numbers.
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        sb.append(this.values[0]);
        for (int i2 = 1; i2 < this.size; i2++) {
            sb.append(", ");
            sb.append(this.values[i2]);
        }
        sb.append(']');
        return sb.toString();
    }
}
