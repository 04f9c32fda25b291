/*
 * Holds an encoded line as a byte array, a list of byte-array point chunks and a point count.
 * Equality and hashing compare array contents rather than array identities, so two lines built
 * from equal bytes are interchangeable as map keys.
 */
package app.encoding;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class EncodedLine {
    public final byte[] lineData;
    public final ArrayList pointChunks;
    public final int pointCount;

    public EncodedLine(byte[] lineData, ArrayList pointChunks, int pointCount) {
        this.lineData = lineData;
        this.pointChunks = pointChunks;
        this.pointCount = pointCount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodedLine)) {
            return false;
        }
        EncodedLine encodedLine = (EncodedLine) obj;
        // The size check comes first because zip stops at the shorter list, so without it a longer
        // chunk list with a matching prefix would compare equal.
        if (!Arrays.equals(this.lineData, encodedLine.lineData) || this.pointChunks.size() != encodedLine.pointChunks.size()) {
            return false;
        }
        // Chunks are byte arrays, so they are compared pairwise by content
        ArrayList pairs = (ArrayList) CollectionsKt.zip(this.pointChunks, encodedLine.pointChunks);
        if (!pairs.isEmpty()) {
            Iterator it = pairs.iterator();
            while (it.hasNext()) {
                Pair pair = (Pair) it.next();
                if (!Arrays.equals((byte[]) pair.getFirst(), (byte[]) pair.getSecond())) {
                    return false;
                }
            }
        }
        return this.pointCount == encodedLine.pointCount;
    }

    @Override
    public final int hashCode() {
        // Combines the three fields with multiplier 31; deepHashCode hashes each chunk by content,
        // so lines that equals accepts get equal hashes.
        return this.pointCount + (Arrays.hashCode(this.lineData) * 31 + Arrays.deepHashCode(this.pointChunks.toArray())) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("UniPFEncodedLine(lineData=").append(Arrays.toString(this.lineData)).append(", pointChunks=");
        builder.append(this.pointChunks);
        builder.append(", pointCount=");
        builder.append(this.pointCount);
        builder.append(")");
        return builder.toString();
    }
}
