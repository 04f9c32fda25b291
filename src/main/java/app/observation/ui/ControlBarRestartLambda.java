/*
 * Holds every argument of one ObservationScreenKt.ControlBar call so that Compose can run that
 * call again later with the same inputs. When invoked with a Composer, it rebuilds the change
 * flags and passes all twenty captured values back into ControlBar in the order they were
 * captured. The two int fields carry the caller's change flags for the first and second groups of
 * parameters.
 */
package app.observation.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import settings.DisplaySettings;

public final class ControlBarRestartLambda implements Function2 {
    public final Function0 onMenuClick;
    public final boolean menuOpen;
    public final int mode;
    public final Function0 onCapture;
    public final boolean capturing;
    public final Function0 onStop;
    public final boolean stopVisible;
    public final boolean recording;
    public final Function0 onLeft;
    public final Function0 onRight;
    public final Function0 onUp;
    public final Function0 onDown;
    public final Function0 onCenter;
    public final DisplaySettings settings;
    public final Function1 onToggle;
    public final boolean toggleEnabled;
    public final boolean locked;
    public final Function0 onZoomIn;
    public final Function0 onZoomOut;
    public final Modifier.Companion modifier;
    /**
     * Change flags for the earlier parameters; only this word gets its lowest bit forced on when
     * the call is replayed.
     */
    public final int changed;
    public final int changed1;

    public ControlBarRestartLambda(Function0 onMenuClick, boolean menuOpen, int mode, Function0 onCapture,
            boolean capturing, Function0 onStop, boolean stopVisible, boolean recording, Function0 onLeft,
            Function0 onRight, Function0 onUp, Function0 onDown, Function0 onCenter, DisplaySettings settings,
            Function1 onToggle, boolean toggleEnabled, boolean locked, Function0 onZoomIn, Function0 onZoomOut,
            Modifier.Companion modifier, int changed, int changed1) {
        this.onMenuClick = onMenuClick;
        this.menuOpen = menuOpen;
        this.mode = mode;
        this.onCapture = onCapture;
        this.capturing = capturing;
        this.onStop = onStop;
        this.stopVisible = stopVisible;
        this.recording = recording;
        this.onLeft = onLeft;
        this.onRight = onRight;
        this.onUp = onUp;
        this.onDown = onDown;
        this.onCenter = onCenter;
        this.settings = settings;
        this.onToggle = onToggle;
        this.toggleEnabled = toggleEnabled;
        this.locked = locked;
        this.onZoomIn = onZoomIn;
        this.onZoomOut = onZoomOut;
        this.modifier = modifier;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // The first argument must be the Composer that runs the replayed call.
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        // OR-ing in 1 sets the lowest flag bit, which Compose reads as a forced run, and
        // updateChangedFlags then adjusts the bits for a call coming from the restart scope; the
        // second flag word is adjusted without that bit.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        Function0 onZoomOut = this.onZoomOut;
        Modifier.Companion modifier = this.modifier;
        // The argument order must match the ControlBar parameter list exactly, because many
        // neighbouring values share types such as Function0 and boolean, so a swap would still
        // compile.
        ObservationScreenKt.ControlBar(onMenuClick, menuOpen, this.mode, onCapture, capturing, onStop, stopVisible,
                recording, onLeft, onRight, onUp, this.onDown, onCenter, settings, onToggle, toggleEnabled, locked,
                onZoomIn, onZoomOut, modifier, composer, updateChangedFlags, updateChangedFlags1);
        return Unit.INSTANCE;
    }
}
