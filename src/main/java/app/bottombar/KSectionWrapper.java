/*
 * Replays a call to ObservationJoystickBar when the Compose runtime recomposes it. The constructor
 * copies each argument into a final field, and invoke casts its first argument to a Composer. It
 * then passes the fields back in constructor order and ignores its second argument.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Recompose lambda that re-invokes ObservationJoystickBar with its captured arguments. */
public final class KSectionWrapper implements Function2 {
    /**
     * first through fifth are forwarded by position only, so they take their meaning from
     * ObservationJoystickBar's parameter order.
     */
    public final boolean first;
    public final boolean second;
    public final boolean third;
    public final int fourth;
    public final int fifth;
    public final Function1 content;
    public final Function0 onTap;
    public final Function3 header;
    public final Function0 onDismiss;
    public final int $changed;

    public KSectionWrapper(boolean first, boolean second, boolean third, int fourth, int fifth, Function1 content, Function0 onTap, Function3 header, Function0 onDismiss, int $changed) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.content = content;
        this.onTap = onTap;
        this.header = header;
        this.onDismiss = onDismiss;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Bit 0 forces the re-run before the bits go through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        Function3 headerContent = this.header;
        Function0 dismiss = this.onDismiss;
        // The ten captured values must stay in the constructor's order, followed by the composer
        // and flags.
        ObservationJoystickBarKt.ObservationJoystickBar(this.first, this.second, this.third, this.fourth, this.fifth, this.content, this.onTap, headerContent, dismiss, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
