/*
 * Repeats a call to LocationPreviewSection with the captured latitude, longitude, name and
 * selection flag when Compose asks this scope to redraw.
 */
package app.ui.location;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/** Recomposition callback that redraws the location preview section with updated change flags. */
public final class LocationMarkerComposable implements Function2 {

    public final double latitude;

    public final double longitude;

    public final String name;

    public final boolean selected;

    /**
     * Change flags from the original call. Before each repeat, the lowest bit is forced on and
     * updateChangedFlags adjusts them; the flags Compose passes to invoke are ignored.
     */
    public final int $$changed;

    public LocationMarkerComposable(double d, double d2, String str, boolean z, int i) {
        this.latitude = d;
        this.longitude = d2;
        this.name = str;
        this.selected = z;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        LocationScreenKt.LocationPreviewSection(this.latitude, this.longitude, this.name, this.selected, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
