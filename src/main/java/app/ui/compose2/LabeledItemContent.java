/*
 * Stores the arguments of one YouTubeEmbed call in a Function2, so the embed can be drawn again
 * with just a Composer and a changed value. invoke copies each field into a local and forwards
 * them in constructor order, sets the lowest bit of the stored changed mask, and leaves the
 * defaults mask untouched.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabeledItemContent implements Function2 {
    public final String label;
    public final float height;
    public final Modifier modifier;
    public final float spacing;
    public final boolean visible;
    public final int changedFlags;
    /**
     * Passed to YouTubeEmbed unchanged, unlike changedFlags.
     */
    public final int defaultFlags;

    public LabeledItemContent(String label, float height, Modifier modifier, float spacing, boolean visible, int changedFlags, int defaultFlags) {
        this.label = label;
        this.height = height;
        this.modifier = modifier;
        this.spacing = spacing;
        this.visible = visible;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object compose, Object remember) {
        Composer composer = (Composer) compose;
        ((Integer) remember).intValue();
        String label = this.label;
        float height = this.height;
        Modifier modifier = this.modifier;
        float small = this.spacing;
        boolean visible = this.visible;

        // For example, a stored mask of 8 becomes 9 before it goes through updateChangedFlags.
        int delta = this.changedFlags | 1;
        YouTubeEmbedKt.YouTubeEmbed(label, height, modifier, small, visible, composer, RecomposeScopeImplKt.updateChangedFlags(delta), this.defaultFlags);

        return Unit.INSTANCE;
    }
}
