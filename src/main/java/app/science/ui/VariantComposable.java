/*
 * Stores the arguments of one of six composable calls and repeats that call whenever Compose
 * invokes the lambda with a Composer and an Integer. Variants 0, 3, 4 and 5 only null-check the
 * Integer, set bit 0 of changedFlags before passing it to updateChangedFlags, and return Unit.
 * Variants 1 and 2 instead unbox the Integer and forward it together with changedFlags unchanged,
 * and they return whatever the called function returns.
 */
package app.science.ui;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import app.debug2.DebugMenuComponents;
import app.onboarding5.OnboardingStepViewKt;
import app.settings3.UniStorageComposables;
import kotlin.Function;
import kotlin.Unit;
import envision.calibration.content.RalbeNiaOnboardingStep;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * One restart lambda serving six different composables. Each constructor fixes variant and decides
 * which runtime type each Object field holds. invoke casts the fields back per variant, so a
 * constructor's parameter types and the casts in its case must change together. Field names do not
 * describe the value in every variant: for example, modifier holds an ImageVector in variant 3 and
 * a Function1 in variant 5.
 */
public final class VariantComposable implements Function2 {
    // Selects which composable is recomposed with the captured arguments.
    public final int variant;
    /**
     * Holds a Modifier.Companion in variants 0 and 4, a Modifier in 1 and 2, an ImageVector in 3,
     * and a Function1 in 5.
     */
    public final Object modifier;
    /**
     * The only primitive argument besides the flags; every variant passes it on, each at a
     * different position.
     */
    public final boolean flag;
    /**
     * A String in variants 0 and 3, a Shape in 1, a RangeSliderState in 2, an onboarding step in
     * 4, and a Function1 in 5.
     */
    public final Object content;
    public final Object label;
    public final Object hint;
    public final Object trailing;
    public final Object extra;
    /**
     * Typed as Function so it can hold a Function0 (variants 0, 1, 4, 5), a Function1 (3) or a
     * Function3 (2).
     */
    public final Function callback;
    /**
     * Variants 1 and 2 forward this value as is; all other variants set bit 0 of it first.
     */
    public final int changedFlags;

    /**
     * Variant 0: each parameter's position equals its position in the missionParameters call, so
     * an added parameter must be placed at the same index in both.
     */
    public VariantComposable(Modifier.Companion modifier, boolean flag, String content, String label, String hint, String trailing, String extra, Function0 callback, int changedFlags) {
        this.variant = 0;
        this.modifier = modifier;
        this.flag = flag;
        this.content = content;
        this.label = label;
        this.hint = hint;
        this.trailing = trailing;
        this.extra = extra;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 2: parameter order equals the call order in case 2, with changedFlags passed just
     * before the composer.
     */
    public VariantComposable(Modifier modifier, RangeSliderState content, boolean flag, MutableInteractionSource label, MutableInteractionSource hint, Function3 trailing, Function3 extra, Function3 callback, int changedFlags) {
        this.variant = 2;
        this.modifier = modifier;
        this.content = content;
        this.flag = flag;
        this.label = label;
        this.hint = hint;
        this.trailing = trailing;
        this.extra = extra;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 3: the stored List and Enum are handed to EnumOptionSelector as they are, with no
     * copy.
     */
    public VariantComposable(ImageVector modifier, String content, String label, List hint, Enum trailing, Function1 extra, boolean flag, Function1 callback, int changedFlags) {
        this.variant = 3;
        this.modifier = modifier;
        this.content = content;
        this.label = label;
        this.hint = hint;
        this.trailing = trailing;
        this.extra = extra;
        this.flag = flag;
        this.callback = callback;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 4: hint is a boxed Boolean here, so the (Boolean) cast in case 4 lets a null
     * through.
     */
    public VariantComposable(RalbeNiaOnboardingStep content, boolean flag, Function0 callback, Function0 label, Modifier.Companion modifier, Boolean hint, Function1 trailing, Function1 extra, int changedFlags) {
        this.variant = 4;
        this.content = content;
        this.flag = flag;
        this.callback = callback;
        this.label = label;
        this.modifier = modifier;
        this.hint = hint;
        this.trailing = trailing;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 1: constructors are declared out of variant order, so find the constructor by the
     * variant it assigns, not by its position.
     */
    public VariantComposable(Function0 callback, Modifier modifier, boolean flag, Shape content, IconButtonColors label, BorderStroke hint, MutableInteractionSource trailing, Function2 extra, int changedFlags) {
        this.variant = 1;
        this.callback = callback;
        this.modifier = modifier;
        this.flag = flag;
        this.content = content;
        this.label = label;
        this.hint = hint;
        this.trailing = trailing;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Variant 5: the last variant value any constructor assigns, so it is the only one that
     * reaches the default case.
     */
    public VariantComposable(Function1 modifier, Function1 content, Function1 label, Function0 callback, Function0 hint, ArrayList trailing, Boolean extra, boolean flag, int changedFlags) {
        this.variant = 5;
        this.modifier = modifier;
        this.content = content;
        this.label = label;
        this.callback = callback;
        this.hint = hint;
        this.trailing = trailing;
        this.extra = extra;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // variant is final and every constructor assigns 0 to 5, so each case is tied to exactly
        // one constructor.
        switch (variant) {
        case 0: {
            Composer composer = (Composer) o;
            ((Integer) o1).getClass();
            // For example, changedFlags 0x10 becomes 0x11 before updateChangedFlags runs.
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String extra = (String) this.extra;
            Function0 callback = (Function0) this.callback;
            ScienceMissionParamsView.missionParameters((Modifier.Companion) modifier, flag, (String) content, (String) label, (String) hint, (String) trailing, extra,
                    callback, composer, updateChangedFlags);
            return Unit.INSTANCE;
        }
        case 1: {
            Composer composer = (Composer) o;
            // Unboxing throws a NullPointerException on a null Integer, unlike the getClass()
            // check used in other cases.
            int intValue = (Integer) o1;
            Function2 extra = (Function2) this.extra;
            int changedFlags = this.changedFlags;
            // The value q returns becomes invoke's result as it is, rather than Unit.
            return IconButtonKt.q((Function0) this.callback, (Modifier) modifier, flag, (Shape) content, (IconButtonColors) label,
                    (BorderStroke) hint, (MutableInteractionSource) trailing, extra, changedFlags, composer, intValue);
        }
        case 2: {
            Composer composer = (Composer) o;
            int intValue = (Integer) o1;
            Function3 callback = (Function3) this.callback;
            int changedFlags = this.changedFlags;
            // As in case 1, the stored flags and the raw Integer are both passed, and d's return
            // value is returned directly.
            return SliderKt.d((Modifier) modifier, (RangeSliderState) content, flag, (MutableInteractionSource) label,
                    (MutableInteractionSource) hint, (Function3) trailing, (Function3) extra, callback, changedFlags, composer, intValue);
        }
        case 3: {
            Composer composer = (Composer) o;
            ((Integer) o1).getClass();
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            String content = (String) this.content;
            List hint = (List) this.hint;
            boolean flag = this.flag;
            Function1 callback = (Function1) this.callback;
            // modifier is cast to ImageVector here, matching the first parameter of the variant-3
            // constructor.
            DebugMenuComponents.EnumOptionSelector((ImageVector) modifier, content, (String) label, hint, (Enum) trailing, (Function1) extra, flag, callback, composer,
                    updateChangedFlags);
            return Unit.INSTANCE;
        }
        case 4: {
            Composer composer = (Composer) o;
            ((Integer) o1).getClass();
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            Function1 trailing = (Function1) this.trailing;
            Function1 extra = (Function1) this.extra;
            // modifier must be the Modifier.Companion stored by the variant-4 constructor, which
            // accepts no other Modifier.
            OnboardingStepViewKt.OnboardingStepView((RalbeNiaOnboardingStep) content, flag, (Function0) this.callback, (Function0) label, (Modifier.Companion) modifier,
                    (Boolean) hint, trailing, extra, composer, updateChangedFlags);
            return Unit.INSTANCE;
        }
        // Only variant 5 gets here, since no constructor assigns any other value outside 0 to 4.
        default: {
            Composer composer = (Composer) o;
            ((Integer) o1).getClass();
            int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
            ArrayList trailing = (ArrayList) this.trailing;
            Boolean extra = (Boolean) this.extra;
            boolean flag = this.flag;
            // modifier, content and label are all cast to Function1 and the Boolean extra is
            // passed boxed, as stored by the variant-5 constructor.
            UniStorageComposables.StorageSettingsContent((Function1) modifier, (Function1) content, (Function1) label, (Function0) this.callback, (Function0) hint,
                    trailing, extra, flag, composer, updateChangedFlags);
            return Unit.INSTANCE;
        }
        }
    }
}
