/*
 * Keeps the arguments of one of six calls that take a Composer inside a single Function2, so the
 * call can be run again later with just a Composer and an Integer. Each constructor stores its
 * arguments in the shared Object slots and the flag and bitmask fields, and fixes argument to a
 * tag from 0 to 5. invoke switches on that tag, casts each slot back to the type its constructor
 * stored there and makes the call. A slot's meaning depends on the tag, so a constructor and its
 * switch case must agree on the layout.
 */
package app.ui.compose;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;

import app.account2.LoginFormViewModel;

import app.catalog.ui2.CatalogMainViewKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;

import app.onboarding2.UniWindowSize;

import kotlin.Unit;

import poi.UniPoi;

import galbetec.ui.components.TerrestrialInfoCard;

import ui.login.view.LoginViewKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposableActionAdapter implements Function2 {
    /**
     * The constructor sets this tag itself rather than taking it from a parameter. invoke's switch
     * reads it, and any value other than 0 to 4 falls to the default branch, which makes the tag 5
     * call.
     */
    public final int argument;
    /**
     * The five Object slots hold different types for each tag. For example, callback holds the
     * List under tag 4 but the LoginFormViewModel under tag 5.
     */
    public final Object callback;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final boolean flag;
    /**
     * The changed mask kept from construction. Tags 0, 1, 4 and 5 OR it with 1 and pass it through
     * updateChangedFlags. Tags 2 and 3 hand it over unchanged, next to the Integer given to
     * invoke.
     */
    public final int bitmask;

    /**
     * Tag 4 layout: PaddingValues in first, the List in callback, the Function1 in second, the
     * Function0 in third and the LazyGridState in fourth. The int parameter named argument becomes
     * bitmask, and the tag is always 4 whatever is passed.
     */
    public ComposableActionAdapter(
            PaddingValues callback,
            List third,
            Function1 second,
            boolean flag,
            Function0 first,
            LazyGridState bitmask,
            int argument
    ) {
        this.argument = 4;
        this.first = callback;
        this.callback = third;
        this.second = second;
        this.flag = flag;
        this.third = first;
        this.fourth = bitmask;
        this.bitmask = argument;
    }

    /**
     * Tag 5 layout, read by the default branch: each parameter goes to the field of the same name,
     * so the Modifier is first and the LoginFormViewModel is callback.
     */
    public ComposableActionAdapter(
            Modifier first,
            UniWindowSize second,
            LoginFormViewModel callback,
            boolean flag,
            Function0 third,
            Function0 fourth,
            int bitmask
    ) {
        this.argument = 5;
        this.first = first;
        this.second = second;
        this.callback = callback;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.bitmask = bitmask;
    }

    /**
     * Tag 2 layout: ToggleableState in third, the Modifier in first, CheckboxColors in second, the
     * two Strokes in callback and fourth, and the int parameter named second in bitmask.
     */
    public ComposableActionAdapter(
            boolean flag,
            ToggleableState first,
            Modifier callback,
            CheckboxColors bitmask,
            Stroke third,
            Stroke fourth,
            int second
    ) {
        this.argument = 2;
        this.flag = flag;
        this.third = first;
        this.first = callback;
        this.second = bitmask;
        this.callback = third;
        this.fourth = fourth;
        this.bitmask = second;
    }

    /**
     * Tag 0 layout: the Function0 goes to third, the AnalyticsLogger to first, the Function1 named
     * bitmask to second, the AccountOkRecomposeScope to fourth and the Function1 named action to
     * callback. The int named second becomes the stored mask.
     */
    public ComposableActionAdapter(
            boolean flag,
            Function0 callback,
            AnalyticsLogger first,
            Function1 bitmask,
            AccountOkRecomposeScope third,
            Function1 action,
            int second
    ) {
        this.argument = 0;
        this.flag = flag;
        this.third = callback;
        this.first = first;
        this.second = bitmask;
        this.fourth = third;
        this.callback = action;
        this.bitmask = second;
    }

    /**
     * Tag 1 layout: UniPoi in third, Modifier.Companion in first, the two Doubles in second and
     * callback in that order, and the text in fourth.
     */
    public ComposableActionAdapter(
            UniPoi poi,
            Modifier.Companion modifier,
            Double firstValue,
            Double secondValue,
            String text,
            boolean flag,
            int bitmask
    ) {
        this.argument = 1;
        this.third = poi;
        this.first = modifier;
        this.second = firstValue;
        this.callback = secondValue;
        this.fourth = text;
        this.flag = flag;
        this.bitmask = bitmask;
    }

    /**
     * Tag 3. The Modifier goes to third, the SliderState to first and the first Function3
     * to callback.
     */
    public ComposableActionAdapter(
            Modifier callback,
            SliderState sliderState,
            boolean flag,
            MutableInteractionSource second,
            Function3 third,
            Function3 fourth,
            int bitmask
    ) {
        this.argument = 3;
        this.third = callback;
        this.first = sliderState;
        this.flag = flag;
        this.second = second;
        this.callback = third;
        this.fourth = fourth;
        this.bitmask = bitmask;
    }

    /**
     * Returns the callee's own result for tags 2 and 3, and Unit.INSTANCE for every other tag.
     * composer must be a Composer or null, and changed must be a non-null Integer. A wrong type
     * throws ClassCastException from the casts, and a null changed throws NullPointerException
     * when it is unboxed or type-checked.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.argument) {
            case 0:
                Composer composer2;
                composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                int bits;
                bits =
                        RecomposeScopeImplKt.updateChangedFlags(this.bitmask | 1);
                // The slots are read back in the layout the tag 0 constructor wrote. A mismatch
                // throws ClassCastException here, not at construction.
                FavoritesListScreenKt.FilterSortMenu(
                        this.flag,
                        (Function0)this.third,
                        (AnalyticsLogger)this.first,
                        (Function1)this.second,
                        (AccountOkRecomposeScope)this.fourth,
                        (Function1)this.callback,
                        composer2,
                        bits
                );
                return Unit.INSTANCE;
            case 1:
                composer = (Composer) composer;
                ((Integer) changed).getClass();
                int value = RecomposeScopeImplKt.updateChangedFlags(this.bitmask | 1);
                TerrestrialInfoCard.terrestrialCard(
                        (UniPoi)this.third,
                        (Modifier.Companion)this.first,
                        (Double)this.second,
                        (Double)this.callback,
                        (String)this.fourth,
                        this.flag,
                        (Composer)composer,
                        value
                );
                return Unit.INSTANCE;
            case 2:
                // There is no Unit here. The callee's result is returned directly, and bitmask and
                // the Integer's value go in as two separate ints, with no OR-ing and no
                // updateChangedFlags.
                return CheckboxKt.h(
                        this.flag,
                        (ToggleableState)this.third,
                        (Modifier)this.first,
                        (CheckboxColors)this.second,
                        (Stroke)this.callback,
                        (Stroke)this.fourth,
                        this.bitmask,
                        (Composer)composer,
                        ((Integer) changed).intValue()
                );
            case 3:
                // Follows the tag 2 pattern, reading the slots in the tag 3 layout.
                return SliderKt.q(
                        (Modifier)this.third,
                        (SliderState)this.first,
                        this.flag,
                        (MutableInteractionSource)this.second,
                        (Function3)this.callback,
                        (Function3)this.fourth,
                        this.bitmask,
                        (Composer)composer,
                        ((Integer) changed).intValue()
                );
            case 4:
                composer = (Composer) composer;
                ((Integer) changed).getClass();
                int mask = RecomposeScopeImplKt.updateChangedFlags(this.bitmask | 1);
                // Reads the tag 4 layout set by the first constructor, including the List stored
                // in callback.
                CatalogMainViewKt.catalogMainViewPreview(
                        (PaddingValues)this.first,
                        (List)this.callback,
                        (Function1)this.second,
                        this.flag,
                        (Function0)this.third,
                        (LazyGridState)this.fourth,
                        (Composer)composer,
                        mask
                );
                return Unit.INSTANCE;
            // Reached for tag 5 and for any other tag value. Only the tag 5 constructor fills the
            // slots with the types cast here.
            default:
                composer = (Composer) composer;
                ((Integer) changed).getClass();
                int param3 = RecomposeScopeImplKt.updateChangedFlags(this.bitmask | 1);
                // The slots are pulled into locals before the call, and the order of these casts
                // does not change what is passed.
                UniWindowSize uniWindowSize = (UniWindowSize)this.second;
                Function0 action = (Function0)this.third;
                Function0 secondAction = (Function0)this.fourth;
                LoginViewKt.Footer(
                        (Modifier)this.first,
                        uniWindowSize,
                        (LoginFormViewModel)this.callback,
                        this.flag,
                        action,
                        secondAction,
                        (Composer)composer,
                        param3
                );

                return Unit.INSTANCE;
        }
    }
}
