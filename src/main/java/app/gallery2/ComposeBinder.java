/*
 * Captures the arguments of one of two composables so that invoke(composer, flags) can rerun it.
 * Kind 0 draws an image preview action and kind 1 draws a layer toggle button. Both kinds share
 * the same fields, but content holds a zero-argument callback for kind 0 and a one-argument
 * callback for kind 1, so invoke casts it by kind. Each branch rebuilds the change mask from
 * changedFlags with its lowest bit set, and passes extraFlags through unchanged.
 */
package app.gallery2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.layers.LayerToggleButtonKt;

import kotlin.jvm.functions.Function0;

public final class ComposeBinder implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Modifier modifier;
    public final String text;

    public final boolean enabled;
    public final int index;

    /**
     * Typed as the common function supertype because it holds a Function0 or a Function1 depending
     * on kind. If kind and content disagree, the cast in invoke throws ClassCastException.
     */
    public final kotlin.Function content;
    public final boolean selected;

    public final int changedFlags;
    /**
     * Passed unchanged as the last argument to either composable, after the rebuilt change mask.
     */
    public final int extraFlags;

    /**
     * Kind 0 constructor, whose parameter order matches ImagePreviewAction's.
     */
    public ComposeBinder(Modifier modifier, String text, int index, boolean enabled, boolean selected, Function0 function0, int changedFlags, int extraFlags) {
        this.kind = 0;
        this.modifier = modifier;
        this.text = text;
        this.index = index;
        this.enabled = enabled;
        this.selected = selected;
        this.content = function0;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * Kind 1 constructor, whose parameter order matches LayerToggleButton's, from index through
     * selected.
     */
    public ComposeBinder(int index, String text, boolean enabled, kotlin.jvm.functions.Function1 content, Modifier modifier, boolean selected, int changedFlags, int extraFlags) {
        this.kind = 1;
        this.index = index;
        this.text = text;
        this.enabled = enabled;
        this.content = content;
        this.modifier = modifier;
        this.selected = selected;
        this.changedFlags = changedFlags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        switch (kind) {
            case 0:
                ((Number) p2).intValue();
                // The incoming int is ignored, and the mask is rebuilt from the saved flags
                // instead, for example 2 | 1 = 3.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                UserProfileGalleryImagePreviewComposables.ImagePreviewAction(this.modifier, this.text, this.index, this.enabled, this.selected, (Function0) this.content, composer, changed, this.extraFlags);
                return kotlin.Unit.INSTANCE;
            default:
                ((Number) p2).intValue();
                // The same mask rebuild is done here; only the target composable and the cast of
                // content differ.
                int changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                LayerToggleButtonKt.LayerToggleButton(this.index, this.text, this.enabled, (kotlin.jvm.functions.Function1) this.content, this.modifier, this.selected, composer, changed2, this.extraFlags);
                return kotlin.Unit.INSTANCE;
        }
    }
}
