/*
 * An ActivityBusyChecker variant that carries one int sequence; equality, hash and text form all
 * follow that value alone.
 */
package app.result;

import app.maps.util.ActivityBusyChecker;

public final class BlockingState extends ActivityBusyChecker {
    public final int sequence;

    public BlockingState(int sequence) {
        super();
        this.sequence = sequence;
    }

    @Override
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        // Only another BlockingState can be equal; other ActivityBusyChecker types compare false.
        if (!(that instanceof BlockingState)) {
            return false;
        }
        BlockingState other = (BlockingState)that;
        if (sequence != other.sequence) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(sequence);
    }

    @Override
    public final String toString() {
        return "Blocking(sequence=" + sequence + ")";
    }
}
