/*
 * Re-runs one of two composables with the stored modifier and drawing lambda when Compose calls
 * this recompose scope again. Kind 0 calls secondCardsGroupMissionCategoryDetails with the stored
 * flags re-encoded and returns Unit. Any other kind passes flags and the incoming changed int
 * straight to CanvasKt.b and returns whatever that call returns.
 */
package app.science.ui;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposition callback for a composable taking a modifier and a drawing lambda;
 * kind 0 targets the mission category details cards, other kinds the Canvas composable.
 */
public final class CanvasContentWrapper implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Function1 content;
    public final int flags;

    public CanvasContentWrapper(int flags, int kind, Modifier modifier, Function1 content) {
        this.kind = kind;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                // The incoming changed value is only checked by the cast and getClass call below
                // to be a non-null Integer, and its bits are not used in this branch.
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                // Setting bit 0 marks the call as forced in Compose's $changed encoding, so the
                // callee does not skip. updateChangedFlags then adjusts the remaining bits before
                // they reach the callee.
                int stablePart = flags | 1;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(stablePart);
                MissionCategoryViewKt.secondCardsGroupMissionCategoryDetails(modifier, (Function1) content, c, $changed);
                return Unit.INSTANCE;
            }
            default: {
                int changedInt = ((Integer) changed);
                return CanvasKt.b(modifier, (Function1) content, flags, (Composer) composer, changedInt);
            }
        }
    }
}
