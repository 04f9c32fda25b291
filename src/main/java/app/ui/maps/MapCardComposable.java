/*
 * Restart block for MapCard. It captures every argument of one MapCard call, and when Compose
 * invokes it with a composer, it calls MapCard again with the same values, a refreshed changed
 * mask and the original default mask.
 */
package app.ui.maps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class MapCardComposable implements Function2 {
    public final double $latitude;
    public final double $longitude;
    public final double $altitude;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final Integer $notificationCount;
    public final String $updatedAt;
    public final boolean $highlighted;
    public final Modifier $modifier;
    /**
     * Bit masks that Compose passes to MapCard. They are replayed on every restart of this block.
     */
    public final int $$changed;
    public final int $$default;

    public MapCardComposable(
            double latitude,
            double longitude,
            double altitude,
            boolean enabled,
            Function0 onClick,
            Integer notificationCount,
            String updatedAt,
            boolean highlighted,
            Modifier modifier,
            int changedFlags,
            int defaultFlags) {
        this.$latitude = latitude;
        this.$longitude = longitude;
        this.$altitude = altitude;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$notificationCount = notificationCount;
        this.$updatedAt = updatedAt;
        this.$highlighted = highlighted;
        this.$modifier = modifier;
        this.$$changed = changedFlags;
        this.$$default = defaultFlags;
    }

    /**
     * Called by Compose to rerun the card. The Integer cast and the getClass call on flags throw
     * if flags is null or of another type, and its value is otherwise ignored.
     */
    @Override
    public final Object invoke(Object composer, Object flags) {
        ((Integer) flags).getClass();
        // OR-ing in 1 sets the lowest bit of the saved mask before updateChangedFlags adjusts it.
        // For example, a saved mask of 0 enters as 1 and a saved mask of 6 enters as 7.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        Modifier modifier = this.$modifier;
        // $$default is passed through unchanged, so arguments left out of the first call keep
        // their default values on every restart.
        MapCardKt.MapCard(
                this.$latitude,
                this.$longitude,
                this.$altitude,
                this.$enabled,
                this.$onClick,
                this.$notificationCount,
                this.$updatedAt,
                this.$highlighted,
                modifier,
                (Composer) composer,
                updated,
                this.$$default);
        return Unit.INSTANCE;
    }
}
