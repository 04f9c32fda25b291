/*
 * Stores up to three object arguments and two ints for one of twenty-three composable calls, and
 * replays that call when invoked with a Composer and a change mask. selector picks the target, and
 * invoke() casts argD, argE and argF to whatever that target needs, so the field names fix nothing
 * about what the fields hold. Selectors 0 to 3, 17 to 21 and the fallback drop the passed mask,
 * run one stored int through updateChangedFlags with bit 0 set, and return Unit. Selectors 4 to 16
 * forward everything raw and return the callee's result. Any selector above 21 or below 0 ends in
 * the SignInScreen call.
 */
package app.ui.compose2;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import kotlin.Function;
import kotlin.Unit;
import app.ui.compose4.HeaderContent;
import app.ui.compose4.HeaderText;
import text.TextProvider;
import ui.buttons.PillOrientation;
import ui.buttons.PillButtons;
import app.onboarding5.OnboardingStepViewKt;
import app.settings3.DeviceSettingsComposables;
import maps.MapPinKt;
import hub.HubMoreCard;
import hub.HubScienceCard;
import account.AuthSignInScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposeDispatchLambda implements Function2 {
    // Chooses which composable invoke() calls.
    public final int selector;
    /**
     * For selectors 0, 20 and 21 this is a leading argument of the call. For 1 to 3, 17 to 19 and
     * the fallback it is the mask that gets bit 0 set.
     */
    public final int flagsB;
    public final Object argD;
    public final Object argF;
    public final Object argE;
    /**
     * Counterpart of flagsB. It is the adjusted mask for selectors 0, 20 and 21, and an extra int
     * passed unchanged after the mask for 1 to 3, 17 to 19 and the fallback.
     */
    public final int flagsC;

    /**
     * Fixes selector 21. flagsB becomes the ScienceCard's leading int and flagsC its change mask.
     */
    public ComposeDispatchLambda(int flagsB, int flagsC, Modifier argE, String argD, Function0 argF) {
        selector = 21;
        this.flagsB = flagsB;
        this.argD = argD;
        this.argF = argF;
        this.argE = argE;
        this.flagsC = flagsC;
    }

    /**
     * General form. The caller chooses selector and must store in argD, argE and argF the types
     * that case casts them to.
     */
    public ComposeDispatchLambda(int flagsB, Object argD, Object argE, Object argF, int flagsC, int selector) {
        this.selector = selector;
        this.flagsB = flagsB;
        this.argD = argD;
        this.argE = argE;
        this.argF = argF;
        this.flagsC = flagsC;
    }

    /**
     * Fixes selector 3, the PillButtonRow call. flagsB is the mask that is adjusted, and flagsC
     * follows it unchanged.
     */
    public ComposeDispatchLambda(PillOrientation argF, List argD, Modifier argE, int flagsB, int flagsC) {
        selector = 3;
        this.argF = argF;
        this.argD = argD;
        this.argE = argE;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    /**
     * Fixes selector 6. argE and argF stay untyped because that call takes them as Object.
     */
    public ComposeDispatchLambda(LazyLayoutItemProvider argD, Object argE, int flagsB, Object argF, int flagsC) {
        selector = 6;
        this.argD = argD;
        this.argE = argE;
        this.flagsB = flagsB;
        this.argF = argF;
        this.flagsC = flagsC;
    }

    /**
     * Fixes selector 10. flagsB is passed as the date picker call's second argument, between the
     * Modifier and the Function1.
     */
    public ComposeDispatchLambda(Modifier argE, int flagsB, Function1 argD, DatePickerColors argF, int flagsC) {
        selector = 10;
        this.argE = argE;
        this.flagsB = flagsB;
        this.argD = argD;
        this.argF = argF;
        this.flagsC = flagsC;
    }

    /**
     * General form for targets whose argE is a Modifier and argF a function type. argF still goes
     * through the cast of whichever case selector names.
     */
    public ComposeDispatchLambda(Modifier argE, Object argD, Function argF, int flagsB, int flagsC, int selector) {
        this.selector = selector;
        this.argE = argE;
        this.argD = argD;
        this.argF = argF;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    /**
     * Fixes selector 7. argE must be a LazyLayoutPinnedItemList and argF a Function2.
     */
    public ComposeDispatchLambda(Object argD, int flagsB, LazyLayoutPinnedItemList argE, Function2 argF, int flagsC) {
        selector = 7;
        this.argD = argD;
        this.flagsB = flagsB;
        this.argE = argE;
        this.argF = argF;
        this.flagsC = flagsC;
    }

    /**
     * General form taking the three objects in argD, argE, argF order, with selector chosen by the
     * caller.
     */
    public ComposeDispatchLambda(Object argD, Object argE, Object argF, int flagsB, int flagsC, int selector) {
        this.selector = selector;
        this.argD = argD;
        this.argE = argE;
        this.argF = argF;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
    }

    /**
     * The parameter named argE shadows the field of the same name, so every case reads the fields
     * through this.
     */
    @Override
    public final Object invoke(Object argE, Object changed) {
        switch (selector) {
            case 0: {
                // changed is unboxed only so that a null or non-Number argument fails here. Its
                // value is then ignored in favor of the stored masks.
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                // In this case flagsC supplies the mask: with flagsC 4 the call gets
                // updateChangedFlags(5), while flagsB goes first to ContentList.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsC | 1);
                Modifier modifier = (Modifier) this.argE;
                ComposableLambda function2 = (ComposableLambda)this.argF;
                ContentLists.ContentList(this.flagsB, (List)this.argD, modifier, function2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                // From this case on, up to 3, the mask comes from flagsB, and flagsC follows the
                // composer unchanged.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
                TextStyle textStyle = (TextStyle)this.argF;
                int n = this.flagsC;
                HeaderText.Title((String)this.argD, (TextProvider)this.argE, textStyle, composer, updateChangedFlags, n);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
                TextStyle textStyle = (TextStyle)this.argF;
                int n = this.flagsC;
                HeaderContent.Body((String)this.argD, (Modifier)this.argE, textStyle, composer, updateChangedFlags, n);
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
                PillButtons.PillButtonRow((PillOrientation)this.argF, (List)this.argD, (Modifier)this.argE, composer, updateChangedFlags, this.flagsC);
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer)argE;
                // Cases 4 to 16 forward the raw changed value and both stored ints as they are, so
                // a null changed fails on unboxing. These cases return the callee's result rather
                // than Unit.
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return ContextMenuUi_androidKt.c((Modifier) this.argE, (ContextMenuColors)this.argD, (Function1)this.argF, flagsB, flagsC, composer, n);
            }
            case 5: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return ContextMenuUi_androidKt.b((ContextMenuColors)this.argD, (Modifier)this.argE, (Function3)this.argF, flagsB, flagsC, composer, n);
            }
            case 6: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                Object object = this.argF;
                int flagsC = this.flagsC;
                // argE and argF are passed without any cast, and flagsB sits between them.
                return LazyLayoutItemContentFactoryKt.a((LazyLayoutItemProvider)this.argD, this.argE, this.flagsB, object, flagsC, composer, n);
            }
            case 7: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                Function2 function2 = (Function2)this.argF;
                int flagsC = this.flagsC;
                // argD stays untyped and goes first, with flagsB directly after it.
                return LazyLayoutPinnableItemKt.b(this.argD, this.flagsB, (LazyLayoutPinnedItemList)this.argE, function2, flagsC, composer, n);
            }
            case 8: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return AndroidTextContextMenuToolbarProvider_androidKt.c((Modifier) this.argE, (Function1)this.argD, (Function2)this.argF, flagsB, flagsC, composer, n);
            }
            case 9: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return BadgeKt.b((Function3)this.argD, (Modifier)this.argE, (Function3)this.argF, flagsB, flagsC, composer, n);
            }
            case 10: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                DatePickerColors datePickerColors = (DatePickerColors)this.argF;
                int flagsC = this.flagsC;
                return DatePickerKt.i((Modifier)this.argE, this.flagsB, (Function1)this.argD, datePickerColors, flagsC, composer, n);
            }
            case 11: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return NavigationDrawerKt.A((Function2)this.argD, (Modifier)this.argE, (Function2)this.argF, flagsB, flagsC, composer, n);
            }
            case 12: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return SnackbarHostKt.c((SnackbarHostState)this.argD, (Modifier)this.argE, (Function3)this.argF, flagsB, flagsC, composer, n);
            }
            case 13: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return SnackbarHostKt.a((SnackbarData)this.argD, (Modifier)this.argE, (Function3)this.argF, flagsB, flagsC, composer, n);
            }
            case 14: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                return TimePickerKt.r((TimePickerState)this.argD, (Modifier)this.argE, (TimePickerColors)this.argF, flagsB, flagsC, composer, n);
            }
            case 15: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                // argE is cast to Function1 and argF to Function0, so the two callbacks must be
                // passed to the constructor in that order.
                return AccessibilityServiceStateProvider_androidKt.a((LifecycleOwner) this.argD, (Function1)this.argE, (Function0)this.argF, flagsB, flagsC, composer, n);
            }
            case 16: {
                Composer composer = (Composer)argE;
                int n = (Integer)changed;
                int flagsB = this.flagsB;
                int flagsC = this.flagsC;
                // argD must be a Lifecycle.Event here and argE the LifecycleOwner. In case 15 the
                // owner sits in argD instead.
                return LifecycleEffectKt.i((Lifecycle.Event) this.argD, (LifecycleOwner) this.argE, (Function0)this.argF, flagsB, flagsC, composer, n);
            }
            case 17: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                // As in cases 1 to 3, flagsB supplies the mask and flagsC is passed unchanged
                // after the composer.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
                ComposableLambda function2 = (ComposableLambda)this.argF;
                int n = this.flagsC;
                OnboardingStepViewKt.PressableButton((Function0)this.argD, (Modifier)this.argE, function2, composer, updateChangedFlags, n);
                return Unit.INSTANCE;
            }
            case 18: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
                Function0 function0 = (Function0)this.argF;
                int n = this.flagsC;
                DeviceSettingsComposables.firmwareUpdateAlert((String)this.argD, (String)this.argE, function0, composer, updateChangedFlags, n);
                return Unit.INSTANCE;
            }
            case 19: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
                Modifier.Companion modifier = (Modifier.Companion)this.argF;
                int n = this.flagsC;
                // argD is cast to Integer, so an int must be boxed into it. argF must be
                // Modifier.Companion itself, not any other Modifier.
                MapPinKt.MapPin((Integer) this.argD, (String) this.argE, modifier, composer, updateChangedFlags, n);
                return Unit.INSTANCE;
            }
            case 20: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                // Like case 0, this case takes the mask from flagsC and passes flagsB first.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsC | 1);
                Function0 function0 = (Function0) this.argE;
                Modifier.Companion modifier = (Modifier.Companion)this.argF;
                HubMoreCard.MoreCard(this.flagsB, (String) this.argD, function0, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 21: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsC | 1);
                // The Function0 sits in argF here, while case 20 keeps it in argE, so the two hub
                // cards fill different constructor positions.
                Function0 function0 = (Function0)this.argF;
                Modifier modifier = (Modifier)this.argE;
                HubScienceCard.ScienceCard(this.flagsB, (String) this.argD, function0, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
        // Reached by any selector not named above, for example 22. All three objects must then be
        // Function0.
        Composer composer = (Composer)argE;
        ((Number)changed).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB | 1);
        Function0 function0 = (Function0)this.argF;
        int n = this.flagsC;
        AuthSignInScreenKt.SignInScreen((Function0) this.argD, (Function0) this.argE, function0, composer, updateChangedFlags, n);
        return Unit.INSTANCE;
    }
}
