/*
 * Base for the client's lifecycle states, turning each known subclass into a readable label.
 */
package app.bluetooth.gatt;

import kotlin.NoWhenBranchMatchedException;

public abstract class ConnectionState {
    /**
     * Checks six subclasses in turn and returns fixed text; for example, a ScanningState gives
     * "Scanning". Any other subclass throws NoWhenBranchMatchedException, so a new state needs its
     * own branch here.
     */
    public final String describe() {
        if (this instanceof StoppedState) {
            return "Stopped";
        }
        if (this instanceof IdleState) {
            return "Idle";
        }
        if (this instanceof RunningState) {
            return "Running";
        }
        if (this instanceof ScanningState) {
            return "Scanning";
        }
        if (this instanceof BluetoothOffState) {
            return "Bluetooth is turned off";
        }
        if (this instanceof NotSupportedState) {
            return "Bluetooth not supported";
        }
        throw new NoWhenBranchMatchedException();
    }
}
