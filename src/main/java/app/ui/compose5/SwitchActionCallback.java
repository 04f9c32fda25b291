/*
 * Callback that passes its SkyObject, handler and visibleState to
 * GalbeTecScreenKt.handleShowInSky; kind only chooses between two identical branches.
 */
package app.ui.compose5;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import app.catalog3.SkyObject;

public final class SwitchActionCallback implements Function0 {
    public final int kind;
    public final SkyObject skyObject;
    public final kotlin.jvm.functions.Function1 handler;
    /**
     * Handed on as the holder itself, so handleShowInSky gets the same state object the creator
     * passed in.
     */
    public final MutableState visibleState;

    public SwitchActionCallback(SkyObject skyObject, kotlin.jvm.functions.Function1 handler, MutableState visibleState, int kind) {
        this.kind = kind;
        this.skyObject = skyObject;
        this.handler = handler;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke() {
        // Any kind value, listed or not, makes the same call.
        switch (this.kind) {
            case 0:
                GalbeTecScreenKt.handleShowInSky(this.skyObject, this.handler, this.visibleState);
                return kotlin.Unit.INSTANCE;
            default:
                GalbeTecScreenKt.handleShowInSky(this.skyObject, this.handler, this.visibleState);
                return kotlin.Unit.INSTANCE;
        }
    }
}
