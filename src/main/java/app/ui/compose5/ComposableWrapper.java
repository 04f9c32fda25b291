/*
 * Restart lambda that re-invokes one of four composables with the arguments captured at
 * construction, and kind, set by whichever constructor was used, picks the target. Each
 * constructor packs its arguments into the same generic slots (first, second, third, callback,
 * stateSource, stateSource2) in its own layout. invoke casts them back for that kind, so a
 * constructor and its invoke branch must agree slot for slot. Kind 0 rebuilds its changed flags
 * from flagA and ignores the int it is given, while the other branches forward that int along with
 * flagA and flagB unchanged.
 */
package app.ui.compose5;

import androidx.compose.foundation.contextmenu.ContextMenuArea_androidKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.pulltorefresh.PullToRefreshKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import app.catalog3.SkyObject;

public final class ComposableWrapper implements kotlin.jvm.functions.Function2 {
    // Chooses which composable this shared wrapper restarts
    public final int kind;
    /**
     * Generic slots whose types depend on kind; for example, first is a SkyObject for kind 0 but a
     * Modifier for kind 3.
     */
    public final Object callback;
    public final boolean enabled;
    public final Object first;
    /**
     * flagA and flagB are stored unchanged; only the kind 0 branch alters flagA, and it does so at
     * invoke time.
     */
    public final int flagA;
    public final int flagB;
    public final Object second;
    public final kotlin.Function stateSource;
    public final kotlin.Function stateSource2;
    public final Object third;

    /**
     * Kind 0 is GalbeTecScreen: first holds the SkyObject, second the ContextState and third the
     * DisplayMode.
     */
    public ComposableWrapper(SkyObject skyObject, ContextState contextState, DisplayMode displayMode, Function0 callback, kotlin.jvm.functions.Function1 stateSource, kotlin.jvm.functions.Function1 stateSource2, boolean enabled, int flagA, int flagB) {
        this.kind = 0;
        this.first = skyObject;
        this.second = contextState;
        this.third = displayMode;
        this.callback = callback;
        this.stateSource = stateSource;
        this.stateSource2 = stateSource2;
        this.enabled = enabled;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Sets bit 0 before updateChangedFlags, so flagA 6 becomes 7 and flagA 7 stays 7;
                // flagB reaches GalbeTecScreen unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagA | 1);
                boolean enabled = this.enabled;
                int flagB = this.flagB;
                GalbeTecScreenKt.GalbeTecScreen((SkyObject) this.first, (ContextState) this.second, (DisplayMode) this.third, (Function0) this.callback, (kotlin.jvm.functions.Function1) this.stateSource, (kotlin.jvm.functions.Function1) this.stateSource2, enabled, composer, updateChangedFlags, flagB);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                int flagA = this.flagA;
                int flagB = this.flagB;
                // Kind 1 returns whatever ContextMenuArea_androidKt.e returns and passes flagA,
                // flagB and the caller's int last; third is read as a Function0 and stateSource2
                // as a Function2, which matches the kind 1 constructor.
                return ContextMenuArea_androidKt.e((ContextMenuState) this.first, (Function0) this.callback, (kotlin.jvm.functions.Function1) this.stateSource, (Modifier) this.second, this.enabled, (Function0) this.third, (kotlin.jvm.functions.Function2) this.stateSource2, flagA, flagB, composer, intValue);
            }
            case 2: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                int flagA = this.flagA;
                int flagB = this.flagB;
                // Kind 2 reads the MutableInteractionSource from callback and two Function3 values
                // from stateSource and stateSource2, in the layout of the SliderState constructor.
                return SliderKt.c((SliderState) this.first, (Modifier) this.second, this.enabled, (SliderColors) this.third, (MutableInteractionSource) this.callback, (kotlin.jvm.functions.Function3) this.stateSource, (kotlin.jvm.functions.Function3) this.stateSource2, flagA, flagB, composer, intValue);
            }
            // The default branch covers kind 3 and would also catch any other kind value; here
            // first is the Modifier and second the PullToRefreshState.
            default: {
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                int flagA = this.flagA;
                int flagB = this.flagB;
                return PullToRefreshKt.a(this.enabled, (Function0) this.callback, (Modifier) this.first, (PullToRefreshState) this.second, (Alignment) this.third, (kotlin.jvm.functions.Function3) this.stateSource, (kotlin.jvm.functions.Function3) this.stateSource2, flagA, flagB, composer, intValue);
            }
        }
    }

    /**
     * Kind 1 layout: first is the ContextMenuState, second the Modifier, third onDismiss, and
     * stateSource2 the content.
     */
    public ComposableWrapper(ContextMenuState contextMenuState, Function0 callback, kotlin.jvm.functions.Function1 stateSource, Modifier modifier, boolean enabled, Function0 onDismiss, kotlin.jvm.functions.Function2 content, int flagA, int flagB) {
        this.kind = 1;
        this.first = contextMenuState;
        this.callback = callback;
        this.stateSource = stateSource;
        this.second = modifier;
        this.enabled = enabled;
        this.third = onDismiss;
        this.stateSource2 = content;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    /**
     * Kind 2 layout: first is the SliderState, second the Modifier, third the SliderColors and
     * callback the interaction source; thumb and track go into stateSource and stateSource2.
     */
    public ComposableWrapper(SliderState sliderState, Modifier modifier, boolean enabled, SliderColors sliderColors, MutableInteractionSource interactionSource, kotlin.jvm.functions.Function3 thumb, kotlin.jvm.functions.Function3 track, int flagA, int flagB) {
        this.kind = 2;
        this.first = sliderState;
        this.second = modifier;
        this.enabled = enabled;
        this.third = sliderColors;
        this.callback = interactionSource;
        this.stateSource = thumb;
        this.stateSource2 = track;
        this.flagA = flagA;
        this.flagB = flagB;
    }

    /**
     * Kind 3 layout: enabled comes first in the argument list, first holds the Modifier, second
     * the PullToRefreshState and third the Alignment.
     */
    public ComposableWrapper(boolean enabled, Function0 callback, Modifier modifier, PullToRefreshState pullToRefreshState, Alignment alignment, kotlin.jvm.functions.Function3 indicator, kotlin.jvm.functions.Function3 content, int flagA, int flagB) {
        this.kind = 3;
        this.enabled = enabled;
        this.callback = callback;
        this.first = modifier;
        this.second = pullToRefreshState;
        this.third = alignment;
        this.stateSource = indicator;
        this.stateSource2 = content;
        this.flagA = flagA;
        this.flagB = flagB;
    }
}
