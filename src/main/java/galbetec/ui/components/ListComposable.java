/*
 * Replays a gallery-section call when Compose restarts its scope. The constructor captures the
 * item list, the modifier, the content lambda and a changed-flags word. invoke re-encodes the
 * flags with bit 0 set and calls GalbeTecGallerySection with the stored values and the composer it
 * receives.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

/**
 * Holds the arguments of a GalbeTecGallerySection call so Compose can replay it when restarting
 * this scope.
 */
public final class ListComposable implements Function2 {
    /**
     * Chooses a switch branch in invoke. Both branches make the same call, so any value renders
     * the same section.
     */
    public final int variant;
    public final List items;
    public final Modifier modifier;
    public final Function1 content;
    public final int changeFlags;

    /**
     * The parameter order differs from the field order: variant comes last here. Callers must
     * follow this signature, not the field layout.
     */
    public ListComposable(List list, Modifier modifier, Function1 content, int changeFlags, int variant) {
        this.variant = variant;
        this.items = list;
        this.modifier = modifier;
        this.content = content;
        this.changeFlags = changeFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (variant) {
            case 0:
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1);
                Modifier modifier = this.modifier;
                Function1 content = this.content;
                // The last argument is the constant 0, not a stored value, so every replay passes
                // it the same way.
                GalbeTecGallerySectionKt.GalbeTecGallerySection(this.items, modifier, content, composer, updateChangedFlags, 0);
                return Unit.INSTANCE;
            default:
                int fallbackChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1);
                Modifier fallbackModifier = this.modifier;
                Function1 fallbackContent = this.content;
                // Makes the same call as the branch above, for any variant other than 0.
                GalbeTecGallerySectionKt.GalbeTecGallerySection(this.items, fallbackModifier, fallbackContent, composer, fallbackChangedFlags, 0);
                return Unit.INSTANCE;
        }
    }
}
