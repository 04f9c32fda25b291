/*
 * Holds one zzdy value, fixed at construction, in a public field.
 */
package app.analytics2;

import com.google.android.gms.internal.measurement.zzdy;

public final class MeasurementHolder {

    public final zzdy event;

    public MeasurementHolder(zzdy event) {
        this.event = event;
    }
}
