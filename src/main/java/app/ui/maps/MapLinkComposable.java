/*
 * Restart block for UniMapFullScreen. It holds one call's coordinates, title, zoom level, map URL,
 * click handler and changed mask, and reruns that call with whatever composer Compose passes in.
 */
package app.ui.maps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class MapLinkComposable implements Function2 {
    public final Function0 $onClick;
    public final double $latitude;
    public final double $longitude;
    public final String $title;
    public final Integer $zoomLevel;
    public final String $mapsUrl;
    public final int $$changed;

    public MapLinkComposable(
            double latitude,
            double longitude,
            String title,
            Integer zoomLevel,
            String mapsUrl,
            Function0 onClick,
            int changedFlags) {
        this.$latitude = latitude;
        this.$longitude = longitude;
        this.$title = title;
        this.$zoomLevel = zoomLevel;
        this.$mapsUrl = mapsUrl;
        this.$onClick = onClick;
        this.$$changed = changedFlags;
    }

    /**
     * The flags argument is only cast and null-checked. The mask actually sent is rebuilt from the
     * saved one.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        ((Integer) flags).getClass();
        // The low bit is set on the stored mask before updateChangedFlags. There is no default
        // mask here, because every argument is always supplied.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        String str = this.$mapsUrl;
        Function0 onClick = this.$onClick;
        // The constructor takes onClick last, after the map URL, in the same order in which
        // UniMapFullScreen receives these values.
        UniMapFullScreenKt.UniMapFullScreen(
                this.$latitude,
                this.$longitude,
                this.$title,
                this.$zoomLevel,
                str,
                onClick,
                (Composer) composer, updated);
        return Unit.INSTANCE;
    }
}
