/*
 * One restart lambda shared by two composables and chosen by mode: modes 0 and 1 redraw
 * CameraBorderGlowKt.CameraBorderGlow from a status, modifier, shape, progress and click callback,
 * and any other mode redraws HomeContentView.HomeContent from three MutableStates, a drawer offset
 * and a SheetState. The values sit in untyped slots that invoke casts back per branch, so each
 * slot's type depends on which constructor filled it.
 */
package observation.ui.components;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.home.HomeContentView;

import kotlin.jvm.functions.Function0;

public final class SheetLambda implements kotlin.jvm.functions.Function2
{
    /**
     * Untyped slots: first holds the status or showDrawer, second the modifier or votableItems,
     * third the shape or reviewNotes, fourth the click callback or sheetState.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Progress for CameraBorderGlow, or drawer offset for HomeContent.
     */
    public final float value;
    public final Object fourth;
    public final int changed;
    public final int mode;

    /**
     * The caller supplies mode here, and it must be 0 or 1; any other value routes these
     * CameraBorderGlow values into the HomeContent branch, whose casts to MutableState and
     * SheetState would throw ClassCastException.
     */
    public SheetLambda(StatusPresets status, Modifier.Companion modifier,
                       RoundedCornerShape shape, float progress, Function0 onClick,
                       int changed, int mode)
    {
        this.mode = mode;
        this.first = status;
        this.second = modifier;
        this.third = shape;
        this.value = progress;
        this.fourth = onClick;
        this.changed = changed;
    }

    /**
     * Always sets mode 2, which reaches the default branch and HomeContent.
     */
    public SheetLambda(MutableState showDrawer, float drawerOffset,
                       MutableState votableItems, MutableState reviewNotes,
                       SheetState sheetState, int changed)
    {
        this.mode = 2;
        this.first = showDrawer;
        this.value = drawerOffset;
        this.second = votableItems;
        this.third = reviewNotes;
        this.fourth = sheetState;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object param)
    {
        switch (this.mode)
        {
            case 0:
            {
                Composer $composer = (Composer) o;
                ((Integer) param).getClass();
                StatusPresets status = (StatusPresets) this.first;
                Modifier.Companion modifier = (Modifier.Companion) this.second;
                RoundedCornerShape shape = (RoundedCornerShape) this.third;
                float progress = this.value;
                Function0 onClick = (Function0) this.fourth;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CameraBorderGlowKt.CameraBorderGlow(status, modifier, shape, progress, onClick,
                    $composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
            // Runs exactly the same call as mode 0.
            case 1:
            {
                Composer $composer = (Composer) o;
                ((Integer) param).getClass();
                StatusPresets status = (StatusPresets) this.first;
                Modifier.Companion modifier = (Modifier.Companion) this.second;
                RoundedCornerShape shape = (RoundedCornerShape) this.third;
                float progress = this.value;
                Function0 onClick = (Function0) this.fourth;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                CameraBorderGlowKt.CameraBorderGlow(status, modifier, shape, progress, onClick,
                    $composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
            default:
            {
                Composer $composer = (Composer) o;
                ((Integer) param).getClass();
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MutableState reviewNotes = (MutableState) this.third;
                SheetState sheetState = (SheetState) this.fourth;
                // The slots are read back in the order HomeContent expects: showDrawer, offset,
                // votableItems, reviewNotes, sheetState.
                HomeContentView.HomeContent((MutableState) this.first, this.value,
                    (MutableState) this.second, reviewNotes, sheetState, $composer, $changed);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
