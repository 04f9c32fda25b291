package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.lambda2.OneArgFunction;
import app.compose.lambda2.TwoArgFunction;
import app2.UnitValue;

/**
 * Calls TourPlayer.stepButton again with the captured arguments and the composer it is given.
 */
public final class SwitchContent implements TwoArgFunction {
    public final int changedFlags;
    public final float width;
    public final OneArgFunction onChange;

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // The incoming changed argument is only cast to Integer. Only the captured changedFlags,
        // with bit 0 set, reach stepButton.
        int arUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(
            changedFlags | 1
        );
        boolean checked = this.checked;
        OneArgFunction onChange = this.onChange;
        TourPlayer.stepButton(
            this.enabled,
            this.width,
            checked,
            onChange,
            composer,
            arUpdateChangedFlags
        );
        return UnitValue.INSTANCE;
    }
    public final boolean checked;
    public final boolean enabled;

    public SwitchContent(boolean enabled, float width, boolean checked, OneArgFunction onChange, int changedFlags) {
        this.enabled = enabled;
        this.width = width;
        this.checked = checked;
        this.onChange = onChange;
        this.changedFlags = changedFlags;
    }
}
