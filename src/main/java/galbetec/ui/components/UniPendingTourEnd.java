/*
 * Immutable record of a tour, a device and a thenGoto flag, with value equality, a matching hash
 * and a readable string form.
 */
package galbetec.ui.components;

import app.tour.Tour;
import app.util.AppScopes;
import device.UniDevice;

public final class UniPendingTourEnd {
    public final Tour tour;
    public final UniDevice device;
    public final boolean thenGoto;

    public UniPendingTourEnd(Tour tour, UniDevice device, boolean thenGoto) {
        this.tour = tour;
        this.device = device;
        this.thenGoto = thenGoto;
    }

    @Override
    public final boolean equals(Object o) {
        // Tours match only by reference while devices use equals; reference-equal tours share a
        // hashCode, so hashCode stays consistent with this.
        return this == o
                || (o instanceof UniPendingTourEnd
                && this.tour == ((UniPendingTourEnd) o).tour
                && this.device.equals(((UniPendingTourEnd) o).device)
                && this.thenGoto == ((UniPendingTourEnd) o).thenGoto);
    }
    @Override
    public final int hashCode() {
        // Both objects are dereferenced, so tour and device must be non-null; the hash is (tour *
        // 31 + device) * 31 + flag.
        int code = this.tour.hashCode();

        code = code * 31;
        code = code + this.device.hashCode();
        code = code * 31;
        code = code + Boolean.hashCode(this.thenGoto);
        return code;
    }

    @Override
    public final String toString() {
        Tour tour = this.tour;
        UniDevice device = this.device;

        StringBuilder sb = new StringBuilder("UniPendingTourEnd(tour=");
        sb.append(tour);
        sb.append(", device=");
        sb.append(device);
        sb.append(", thenGoto=");
        return AppScopes.Strings.appendBooleanAndClose(sb, this.thenGoto, ")");
    }
}
