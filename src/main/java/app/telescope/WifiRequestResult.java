/*
 * Immutable pair of a Wi-Fi request outcome and a network handle, compared by value in equals and
 * hashCode.
 */
package app.telescope;

public final class WifiRequestResult {

    public final WifiRequestOutcome status;

    public final long networkHandle;

    /**
     * The one-argument form sets networkHandle to 0.
     */
    public WifiRequestResult(WifiRequestOutcome status) {
        this.status        = status;
        this.networkHandle = 0L;
    }

    public WifiRequestResult(WifiRequestOutcome status, long networkHandle) {
        this.status        = status;
        this.networkHandle = networkHandle;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WifiRequestResult)) {
            return false;
        }
        WifiRequestResult o = (WifiRequestResult) other;
        // status is compared by reference, so two results match only when they share the same
        // outcome instance and have equal handles.
        if (this.status != o.status) {
            return false;
        }
        return this.networkHandle == o.networkHandle;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if status is null. Example: handle 5 gives 31 times the
        // status hash plus 5.
        int status = this.status.hashCode();
        return Long.hashCode(this.networkHandle) + (status * 31);
    }

    @Override
    public final String toString() {
        return "WiFiRequestResult(status=" + this.status + ", networkHandle=" + this.networkHandle + ')';
    }
}
