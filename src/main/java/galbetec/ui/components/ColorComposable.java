/*
 * Stores the arguments of one button call and replays them when Compose restarts the scope.
 * Compose calls invoke with a composer and a changed-flags Integer. invoke re-encodes the two
 * stored flag words and calls galbeTecActionButton again with the same values in the same order.
 * The fields are final, so every replay uses exactly what the constructor captured.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Holds every argument of one galbeTecActionButton call so Compose can replay it when restarting
 * this scope.
 */
public final class ColorComposable implements Function2 {
    public final int style;
    public final String text;
    public final Function0 onTap;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean checkedState;
    public final Color color;
    public final boolean highlighted;
    public final boolean active;
    public final String hint;
    public final Integer count;
    public final String subtitle;
    public final boolean dismissible;
    public final boolean pressed;
    /**
     * First changed-flags word from the original call. Only this word gets bit 0 set again on
     * replay.
     */
    public final int changeFlags;
    /**
     * Second changed-flags word, used for the parameters that do not fit in the first word.
     */
    public final int changeFlags2;
    /**
     * Passed after both flag words rather than with the other UI values, so it has to stay in the
     * final argument slot.
     */
    public final int spacing;

    public ColorComposable(int style, String text, Function0 onTap, Modifier modifier, boolean enabled, boolean checkedState, Color color, boolean highlighted, boolean active, String hint, Integer count, String subtitle, boolean dismissible, boolean pressed, int changeFlags, int changeFlags2, int spacing) {
        this.style = style;
        this.text = text;
        this.onTap = onTap;
        this.modifier = modifier;
        this.enabled = enabled;
        this.checkedState = checkedState;
        this.color = color;
        this.highlighted = highlighted;
        this.active = active;
        this.hint = hint;
        this.count = count;
        this.subtitle = subtitle;
        this.dismissible = dismissible;
        this.pressed = pressed;
        this.changeFlags = changeFlags;
        this.changeFlags2 = changeFlags2;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 is OR-ed into the first word only before updateChangedFlags re-encodes it. The
        // second word is re-encoded without that bit.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags | 1);
        int changedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changeFlags2);
        boolean pressed = this.pressed;
        int spacing = this.spacing;
        // The order must match galbeTecActionButton exactly: fourteen values, then the composer,
        // then both flag words, then spacing. Swapping two booleans here would still compile but
        // would misrender.
        GalbeTecActionsKt.galbeTecActionButton(this.style, this.text, this.onTap, this.modifier, this.enabled, this.checkedState, this.color, this.highlighted, this.active, this.hint, this.count, this.subtitle, this.dismissible, pressed, composer, changedFlags, changedFlags2, spacing);
        // Function2 has to return an object, so Unit stands in for the absent result.
        return Unit.INSTANCE;
    }
}
