/*
 * A boot state carrying a watchdog boot count. Two instances are equal exactly when their counts
 * match, and the hash follows the same int.
 */
package app.envision.session;

public final class BootLoopState implements BootStateKind {
    public final int wdgBoots;

    public BootLoopState(int wdgBoots) {
        super();
        this.wdgBoots = wdgBoots;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BootLoopState)) {
            return false;
        }
        BootLoopState that = (BootLoopState)other;
        if (wdgBoots != that.wdgBoots) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(wdgBoots);
    }

    @Override
    public final String toString() {
        // Printed unsigned, so a stored -1 shows as 4294967295 rather than -1.
        return "BootLoop(wdgBoots=" + Integer.toUnsignedString(wdgBoots) + ")";
    }
}
