/*
 * Replays one of six composables, each taking a mask, the composer, a Modifier and a String label.
 * invoke() unboxes and drops the passed mask, then calls the target chosen by selector with the
 * stored flags, bit 0 set, passed through updateChangedFlags. Selectors 0 to 4 name a target, and
 * every other value, such as 5, goes to BgfxComposeView.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.render.BgfxComposeWrapperKt;
import objects.ObjectScreenKt;
import kotlin.Unit;
import observation.ui.components.ReconnectingViewKt;
import onboarding.OnboardingCarouselCardKt;
import galbetec.ui.components.WikipediaCardKt;

public final class ComposeRoutineLambda implements Function2 {
    // Chooses which composable invoke() calls.
    public final int selector;
    public final String label;
    public final Modifier modifier;
    public final int flags;

    /**
     * General form. Selector 5, or any value outside 0 to 4, picks the default branch.
     */
    public ComposeRoutineLambda(int flags, int selector, Modifier modifier, String label) {
        this.selector = selector;
        this.label = label;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Fixes selector 5, which has no case label and so reaches the default branch.
     */
    public ComposeRoutineLambda(Modifier modifier, String label, int flags) {
        selector = 5;
        this.modifier = modifier;
        this.label = label;
        this.flags = flags;
    }

    /**
     * Fixes selector 3, the reconnectingView call. Only the parameter order differs from the
     * constructor above.
     */
    public ComposeRoutineLambda(String label, Modifier modifier, int flags) {
        selector = 3;
        this.label = label;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Unit unit = Unit.INSTANCE;
        Modifier modifier = this.modifier;
        String label = this.label;
        int flags = this.flags;
        int selector = this.selector;
        // The unboxing below runs before the switch, so a null or non-Number changed argument
        // fails for every selector.
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        switch (selector) {
            case 0: TourAudioMenuComponents.MenuLabel(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, modifier, label); break;
            case 1: WikipediaCardKt.WikipediaTitle(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, modifier, label); break;
            case 2: ObjectScreenKt.ObjectTitle(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, modifier, label); break;
            case 3: {
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                ReconnectingViewKt.reconnectingView(updateChangedFlags, composer, modifier, label);
                break;
            }
            case 4: OnboardingCarouselCardKt.styledSubtitle(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, modifier, label); break;
            default: BgfxComposeWrapperKt.BgfxComposeView(RecomposeScopeImplKt.updateChangedFlags(flags | 1), composer, modifier, label); break;
        }
        return unit;
    }
}
