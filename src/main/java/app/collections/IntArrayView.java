/*
 * Presents the slice of an int array from start (inclusive) to end (exclusive) as a random-access
 * List of Integer, boxing on each read. It shares the array with whoever built it: set writes
 * straight into it, and subList returns another view over the same array with shifted bounds.
 * Operations that change the size are not overridden, so they keep AbstractList's behaviour.
 */
package app.collections;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    public final int[] values;
    public final int start;
    public final int end;

    /**
     * Bounds are taken as given with no check; the view expects 0 <= start <= end <= array length.
     */
    public IntArrayView(int[] iArr, int i, int i2) {
        this.values = iArr;
        this.start = i;
        this.end = i2;
    }

    @Override
    public final boolean contains(Object obj) {
        // Only Integer arguments are scanned; any other object, null included, returns false.
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int i = this.start;
            while (true) {
                if (i >= this.end) {
                    i = -1;
                    break;
                }
                if (this.values[i] == intValue) {
                    break;
                }
                i++;
            }
            if (i != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof IntArrayView)) {
                // Any other kind of list is compared element by element by AbstractList.equals.
                // This works because hashCode below follows the same List formula.
                return super.equals(obj);
            }
            IntArrayView intArrayView = (IntArrayView) obj;
            int size = size();
            if (intArrayView.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                // Each side adds its own start offset, since two views over the same data may
                // begin at different positions.
                if (this.values[this.start + i] != intArrayView.values[intArrayView.start + i]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final Object get(int i) {
        Preconditions.checkElementIndex(i, size());
        return Integer.valueOf(this.values[this.start + i]);
    }

    @Override
    public final int hashCode() {
        int i = 1;
        // Follows the List.hashCode rule: start at 1, multiply by 31, then add each element's
        // Integer hash, which is its value. A view and an equal ArrayList of Integer therefore
        // hash alike.
        for (int i2 = this.start; i2 < this.end; i2++) {
            i = (i * 31) + this.values[i2];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        int i = -1;
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int i2 = this.start;
        int i3 = i2;
        while (true) {
            if (i3 >= this.end) {
                break;
            }
            if (this.values[i3] == intValue) {
                i = i3;
                break;
            }
            i3++;
        }
        // The scan works on absolute array positions, so the match is shifted back by start.
        // Example: with start 3 and the value first found at array index 4, the method returns 1.
        if (i >= 0) {
            return i - i2;
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        // Returns false without consulting size. subList never builds an empty view; it hands back
        // Collections.EMPTY_LIST instead.
        return false;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        int i = -1;
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        // Scans backward from the last element of the slice, so the highest matching position
        // wins; the result is made relative by subtracting start.
        int i2 = this.end - 1;
        int i3;
        while (true) {
            i3 = this.start;
            if (i2 < i3) {
                i2 = -1;
                break;
            }
            if (this.values[i2] == intValue) {
                break;
            }
            i2--;
        }
        if (i2 >= 0) {
            i = i2;
        }
        if (i >= 0) {
            return i - i3;
        }
        return -1;
    }

    @Override
    public final Object set(int i, Object obj) {
        // The cast throws ClassCastException for a non-Integer value, and the later getClass call
        // throws NullPointerException for null, both before the array is written. The old value is
        // read first so it can be returned.
        Integer num2 = (Integer) obj;
        Preconditions.checkElementIndex(i, size());
        int[] iArr = this.values;
        int i2 = this.start + i;
        int i3 = iArr[i2];
        num2.getClass();
        iArr[i2] = num2.intValue();
        return Integer.valueOf(i3);
    }

    @Override
    public final int size() {
        return this.end - this.start;
    }

    @Override
    public final List subList(int i, int i2) {
        // Requires 0 <= i <= i2 <= size(). Example: a view with start 2 given subList(1, 3) yields
        // a new view over array positions 3 to 5, still sharing the same array.
        Preconditions.checkPositionIndexes(i, i2, size());
        if (i == i2) {
            // An empty range gets the shared immutable empty list rather than a view.
            return Collections.EMPTY_LIST;
        }
        int i3 = this.start;
        return new IntArrayView(this.values, i + i3, i3 + i2);
    }

    @Override
    public final String toString() {
        // Reads the first element before looping, so it expects at least one element.
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        sb.append(this.values[this.start]);
        for (int i = this.start + 1; i < this.end; i++) {
            sb.append(", ");
            sb.append(this.values[i]);
        }
        sb.append(']');
        return sb.toString();
    }
}
