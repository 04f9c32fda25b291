/*
 * Captures the arguments of one of five composable calls so that invoke, given a Composer, can run
 * that call again with the same arguments. The kind field picks the call: kinds 0 through 3 take
 * the two booleans plus a Function0 held in target, and kind 4, set only by the first constructor,
 * takes a Modifier.Companion instead. Every branch ignores the incoming integer's bits and passes
 * on the stored changed flags with the low bit set.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.onboarding3.UniOnboardingOverlay;
import app.onboarding5.EnvisionOnboardingViewKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import ui.components.IconVisibility;

public final class ComposableAdapter implements Function2 {
    // Selects which composable is recomposed by invoke
    public final int kind;
    public final boolean enabled;
    public final boolean selected;
    public final Object target;
    /**
     * Changed flags from the original call. Before every delegated call, invoke ORs in 0x1 and
     * passes the result through updateChangedFlags.
     */
    public final int changedFlags;

    /**
     * Fixes kind at 4, so invoke reaches the default branch and casts target back to
     * Modifier.Companion.
     */
    public ComposableAdapter(final boolean enabled, final Modifier.Companion companion, final boolean selected, final int changedFlags) {
        this.kind = 4;
        this.enabled = enabled;
        this.target = companion;
        this.selected = selected;
        this.changedFlags = changedFlags;
    }

    /**
     * Callers must pass a kind from 0 to 3. Any other value reaches the default branch, whose cast
     * of a non-null Function0 target to Modifier.Companion throws ClassCastException.
     */
    public ComposableAdapter(final boolean enabled, final boolean selected, final Function0 onClick, final int changedFlags, final int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.selected = selected;
        this.target = onClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final Composer composer = (Composer) o;
        final Integer changed = (Integer) o2;
        switch (this.kind) {
            case 0: {
                // The incoming changed value is only unboxed, which throws NullPointerException on
                // null; its bits are otherwise ignored.
                changed.intValue();
                // Setting bit 0x1 before updateChangedFlags is the low bit Compose reads as a
                // request to recompose the callee rather than skip it as unchanged.
                Colors.BottomBarToggle(this.enabled, this.selected, (Function0) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            case 1: {
                changed.getClass();
                UniOnboardingOverlay.Overlay(this.enabled, this.selected, (Function0) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            case 2: {
                changed.intValue();
                EnvisionOnboardingViewKt.EnvisionOnboardingView(this.enabled, this.selected, (Function0) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            case 3: {
                changed.intValue();
                // Kind 3 makes the same call as kind 2.
                EnvisionOnboardingViewKt.EnvisionOnboardingView(this.enabled, this.selected, (Function0) this.target, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                changed.getClass();
                // The argument order differs in this branch: enabled comes first, then the
                // Modifier.Companion, then selected.
                IconVisibility.iconVisibility(this.enabled, (Modifier.Companion) this.target, this.selected, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
