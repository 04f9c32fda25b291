/*
 * Captures every argument of one of two composable calls so the call can be replayed later with a
 * Composer and a flags integer. Each constructor fixes kind and fills the shared fields with its
 * own types. invoke then switches on kind, casts the fields back and forwards them: kind 0 goes to
 * UniTopBar.topBar and any other kind goes to FloatingActionButtonKt.a. Pairing each constructor
 * with its branch is what keeps those casts valid.
 */
package ui.components;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.FloatingActionButtonElevation;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ActionButtonLambda implements Function2 {
    // 0: top bar, 1: floating action button.
    public final int kind;
    /**
     * The Object-typed fields hold a different type per kind, such as a String title for kind 0
     * but a Function0 click handler for kind 1. Reading one with the other kind's cast throws
     * ClassCastException.
     */
    public final Object primary;
    public final Modifier modifier;
    public final Object secondary;
    public final long backgroundColor;
    public final Object config;
    public final Object slot;
    public final Function3 content;
    public final long contentColor;
    public final int changed;
    public final int defaults;

    public ActionButtonLambda(Function0 primary, Modifier modifier, Shape secondary, long backgroundColor, long contentColor, FloatingActionButtonElevation config, MutableInteractionSource slot, Function3 content, int changed, int defaults) {
        this.kind = 1;
        this.primary = primary;
        this.modifier = modifier;
        this.secondary = secondary;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.config = config;
        this.slot = slot;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Builds the kind 0 form; contentColor ends up in the same field as in the other constructor,
     * and only its parameter position differs.
     */
    public ActionButtonLambda(String primary, Modifier modifier, String secondary, long backgroundColor, TabBarPosition config, ComposableLambda slot, ComposableLambda content, long contentColor, int changed, int defaults) {
        this.kind = 0;
        this.primary = primary;
        this.modifier = modifier;
        this.secondary = secondary;
        this.backgroundColor = backgroundColor;
        this.config = config;
        this.slot = slot;
        this.content = content;
        this.contentColor = contentColor;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                // The incoming flags are only checked to be an Integer and then dropped; the
                // stored changed value is what reaches topBar.
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // ORing in 1 sets bit 0, the bit that makes the callee run instead of skipping.
                // With changed 4, for instance, 4 | 1 = 5 before updateChangedFlags normalizes it.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                long contentColor = this.contentColor;
                int defaults = this.defaults;
                UniTopBar.topBar(
                        (String) this.primary,
                        this.modifier,
                        (String) this.secondary,
                        this.backgroundColor,
                        (TabBarPosition) this.config,
                        (ComposableLambda) this.slot,
                        (ComposableLambda) this.content,
                        contentColor,
                        composer,
                        updateChangedFlags,
                        defaults);
                return Unit.INSTANCE;
            }
            // Reached for kind 1, the only other value the constructors set. Here the stored
            // changed and defaults go through untouched and the incoming flags are forwarded as
            // their own argument, so nothing is ORed in.
            default: {
                Composer composer2 = (Composer) composerArg;
                int intValue = (Integer) changedArg;
                int changed = this.changed;
                int defaults = this.defaults;
                // Returns whatever FloatingActionButtonKt.a returns instead of Unit.INSTANCE.
                return FloatingActionButtonKt.a(
                        (Function0) this.primary,
                        this.modifier,
                        (Shape) this.secondary,
                        this.backgroundColor,
                        this.contentColor,
                        (FloatingActionButtonElevation) this.config,
                        (MutableInteractionSource) this.slot,
                        this.content,
                        changed,
                        defaults,
                        composer2,
                        intValue);
            }
        }
    }
}
