/*
 * A ControlPanelBase case that carries one ObserverDevice and defines value-style equality,
 * hashing and printing around it.
 */
package app.ui.compose2;

public final class StartTour extends ControlPanelBase {
    public final ObserverDevice device;

    public StartTour(ObserverDevice observerDevice) {
        this.device = observerDevice;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartTour)) {
            return false;
        }
        StartTour startTour = (StartTour) other;
        // Compares devices by reference, so two instances around equal but distinct devices are
        // unequal even though their hashCodes may match.
        return this.device == startTour.device;
    }

    @Override
    public final int hashCode() {
        // Throws NullPointerException if device is null.
        return this.device.hashCode();
    }

    @Override
    public final String toString() {
        return "StartTour(device=" + this.device + ")";
    }
}
