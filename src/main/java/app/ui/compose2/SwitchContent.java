/*
 * Stores the arguments of one TourPlayer.stepButton call and replays that call as a Compose
 * restart function, passing enabled, width, checked and onChange in that order along with the
 * stored flags. The Integer argument is only checked for null and type, and invoke always returns
 * Unit.INSTANCE.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SwitchContent implements Function2 {
    public final int changedFlags;
    public final float width;
    public final Function1 onChange;

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The lowest bit is forced on before updateChangedFlags; for example, stored flags of 2
        // become 3.
        int arUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(
            changedFlags | 1
        );
        boolean checked = this.checked;
        Function1 onChange = this.onChange;
        TourPlayer.stepButton(
            this.enabled,
            this.width,
            checked,
            onChange,
            composer,
            arUpdateChangedFlags
        );
        return Unit.INSTANCE;
    }
    public final boolean checked;
    public final boolean enabled;

    public SwitchContent(boolean enabled, float width, boolean checked, Function1 onChange, int changedFlags) {
        this.enabled = enabled;
        this.width = width;
        this.checked = checked;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }
}
