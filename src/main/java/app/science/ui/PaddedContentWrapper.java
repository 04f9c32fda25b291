/*
 * Stores the arguments of the compact and expanded mission category views so that a recompose
 * scope can re-run one of them. Kind 0 selects compactMissionCategoryView and any other value
 * selects expandedMissionCategoryView. Both branches check the incoming Integer, force flags with
 * bit 0, re-encode it with updateChangedFlags and return Unit.
 */
package app.science.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback for the compact (kind 0) or expanded mission category view,
 * forwarding the modifier, padding and content with updated $changed flags.
 */
public final class PaddedContentWrapper implements Function2 {
    public final int kind;
    /**
     * Typed as Modifier.Companion, so only the empty modifier object can be stored and forwarded
     * to either view.
     */
    public final Modifier.Companion modifier;
    public final PaddingValues padding;
    public final Function1 content;
    public final int flags;

    public PaddedContentWrapper(Modifier.Companion modifier, PaddingValues padding, Function1 content, int flags, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.padding = padding;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                // Example: flags 0 becomes 1, so the view re-runs even though every stored
                // argument is the same instance as before.
                int stablePart = flags | 1;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(stablePart);
                MissionCategoryViewKt.compactMissionCategoryView(modifier, (PaddingValues) padding, (Function1) content, c, $changed);
                return Unit.INSTANCE;
            }
            default: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int stablePart = flags | 1;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(stablePart);
                MissionCategoryViewKt.expandedMissionCategoryView(modifier, (PaddingValues) padding, (Function1) content, c, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
