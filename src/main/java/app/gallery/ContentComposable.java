/*
 * Function2 that calls GalleryDetailScreenKt.showBookmarkToast again with the title, enabled flag,
 * elevation, click handler and modifier captured at construction. It takes a Composer as its first
 * argument and ignores the second, taking its flags from the stored value instead.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ContentComposable implements Function2 {
    public final String title;
    public final boolean enabled;
    public final float elevation;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;

    public ContentComposable(String title, boolean enabled, float elevation, Function0 onClick, Modifier modifier, int changedFlags) {
        this.title = title;
        this.enabled = enabled;
        this.elevation = elevation;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        // Bit 0 is set on the stored flags before RecomposeScopeImplKt.updateChangedFlags adjusts
        // them, so the call gets flags derived from the original invocation rather than from
        // changedArg.
        int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        String title = this.title;
        Function0 onClick = this.onClick;
        Modifier modifier = this.modifier;
        GalleryDetailScreenKt.showBookmarkToast(title, this.enabled, this.elevation, onClick, modifier, $composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }
}
