/*
 * Restart callback that replays one of two list-plus-modifier composables from a stored list,
 * modifier and flag word. The kind value chosen at construction decides the target on each call.
 * Both paths set bit 0 of the stored flags and pass the result through updateChangedFlags before
 * calling.
 */
package app.ui.compose5;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.onboarding3.OnboardingCarouselKt;
import kotlin.Unit;

import java.util.List;

/**
 * Restart lambda shared by two composables taking a list and a modifier.
 * kind 0 calls {@link ExtendedComponentsKt#QuickFactsSection}, any other kind calls
 * {@link OnboardingCarouselKt#OnboardingCarousel}.
 */
public final class SwitchableComposeLambda implements Function2 {
    public final int kind;
    /**
     * Raw List, passed unchanged to whichever composable kind selects; no element type is checked
     * here.
     */
    public final List items;
    public final Modifier modifier;
    public final int changedFlags;

    public SwitchableComposeLambda(List items, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.items = items;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    /**
     * The incoming Int is unboxed and dropped; only the stored changedFlags reach the composable.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer $composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();

        switch (kind) {
            case 0: {
                // Bit 0 is set on a copy of the stored word, so for example 0b1010 becomes 0b1011
                // while the field itself stays 0b1010.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ExtendedComponentsKt.QuickFactsSection(items, modifier, $composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                OnboardingCarouselKt.OnboardingCarousel(items, modifier, $composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
