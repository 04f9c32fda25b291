/*
 * Packs the arguments of one composable call into a Function2 so the call can be replayed later.
 * Each constructor stores its arguments in seven Object fields plus an int and sets selector to
 * name the target. invoke() switches on selector, casts each field back to the type that target
 * expects and makes the call, so what a field holds depends on which constructor filled it. Every
 * branch except 3 and 4 treats its two arguments as a Composer and a boxed change mask, drops the
 * mask, passes the stored flags with bit 0 set through updateChangedFlags and returns Unit.
 * Selectors 3 and 4 instead forward raw values and return the callee's result.
 */
package app.ui.compose2;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import java.util.List;

import I8._ScaffoldLayout$contentPadding$1$1;
import assistance.GuidedTourSettingsScreenKt;
import com.google.maps.android.compose.CameraPositionState;
import com.google.maps.android.compose.MapProperties;
import com.google.maps.android.compose.MapUiSettings;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.valrevik.PrefsViewModel;
import app.valrevik.StatusViewModel2;
import app.serial.TourType;
import app.settings.ui.SettingsMyAccountKt;
import app.settings.ui.SettingsMyTelescopeKt;
import maps.ClusteredMapKt;
import kotlin.Unit;
import ui.devices.DeviceSelectionSheetKt;

import kotlin.jvm.functions.Function0;

public final class ComposeCallSiteLambda implements Function2 {
    // Chooses which composable invoke() calls.
    public final int selector;
    /**
     * Typed as Object so one field can carry the first argument of any target. invoke() casts it
     * back per selector, so a value of the wrong type is not caught at construction and only fails
     * with ClassCastException when invoke() runs.
     */
    public final Object owner;
    public final Object state;
    public final Object onClick;
    public final Object onDismiss;
    public final Object onConfirm;
    public final Object modifier;
    public final Object content;
    /**
     * Change mask saved from the original call. Most branches set bit 0 before passing it through
     * updateChangedFlags: a stored 6 becomes 7, and 7 stays 7. Selectors 3 and 4 pass it
     * unchanged.
     */
    public final int flags;

    /**
     * Fixes selector 0, the StartTourCard call. The object fields are passed in the same order
     * they are stored here.
     */
    public ComposeCallSiteLambda(ObserverDevice owner, BodyDao state, Function0 onClick, Function0 onDismiss, Function0 onConfirm, Modifier.Companion modifier, Function0 content, int flags) {
        selector = 0;
        this.owner = owner;
        this.state = state;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.modifier = modifier;
        this.content = content;
        this.flags = flags;
    }

    /**
     * Fixes selector 1. Here modifier holds a Function1 and state holds a Function0.
     */
    public ComposeCallSiteLambda(PrefsViewModel owner, Function0 onClick, Function0 onDismiss, Function0 onConfirm, Function0 content, Function0 state, Function1 modifier, int flags) {
        selector = 1;
        this.owner = owner;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.content = content;
        this.state = state;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Fixes selector 2. Here state holds a Function1 and modifier holds a Function0.
     */
    public ComposeCallSiteLambda(StatusViewModel2 owner, Function0 onClick, Function1 state, Function0 onDismiss, Function0 onConfirm, Function0 content, Function0 modifier, int flags) {
        selector = 2;
        this.owner = owner;
        this.onClick = onClick;
        this.state = state;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Fixes selector 3. flags sits between the Function2 arguments in the order the layout call
     * receives it, and content holds the _ScaffoldLayout$contentPadding$1$1 instance.
     */
    public ComposeCallSiteLambda(WindowInsets owner, Function2 state, Function2 onClick, Function2 onDismiss, int flags, Function2 onConfirm, _ScaffoldLayout$contentPadding$1$1 content, Function2 modifier) {
        selector = 3;
        this.owner = owner;
        this.state = state;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.flags = flags;
        this.onConfirm = onConfirm;
        this.content = content;
        this.modifier = modifier;
    }

    /**
     * Selectors 4 and 6 have no dedicated constructor and come through here. For 4, owner must be
     * a ComposableLambdaImpl. For 6, owner is a List, state a Function1, onClick a Modifier,
     * onDismiss an ApiClient, onConfirm a MapUiSettings, content a MapProperties and modifier a
     * ComposableLambda.
     */
    public ComposeCallSiteLambda(Object owner, Object state, Object onClick, Object onDismiss, Object onConfirm, Object content, Object modifier, int flags, int selector) {
        this.selector = selector;
        this.owner = owner;
        this.state = state;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.content = content;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Fixes selector 7, which has no case label of its own. invoke() reaches the tourRow call only
     * because the switch falls through for this value.
     */
    public ComposeCallSiteLambda(String owner, String state, String content, TourType modifier, Function0 onClick, Function0 onDismiss, Function0 onConfirm, int flags) {
        selector = 7;
        this.owner = owner;
        this.state = state;
        this.content = content;
        this.modifier = modifier;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.flags = flags;
    }

    /**
     * Fixes selector 5. Here onConfirm and content hold Function1 callbacks, not Function0.
     */
    public ComposeCallSiteLambda(List owner, String state, Function1 onConfirm, Function1 content, Function0 onClick, Function0 onDismiss, Modifier.Companion modifier, int flags) {
        selector = 5;
        this.owner = owner;
        this.state = state;
        this.onConfirm = onConfirm;
        this.content = content;
        this.onClick = onClick;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * Any selector outside 0 to 6, including 7, leaves the switch and ends in the tourRow call.
     * With the general constructor, an unexpected selector therefore lands there, and its fields
     * must fit the String and TourType casts.
     */
    @Override
    public final Object invoke(Object argE, Object changed) {
        switch (selector) {
            case 0: {
                // changed is unboxed and the result thrown away. A null argument or one that is
                // not a Number still throws before the call is made.
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                // Bit 0 is forced on the stored mask instead of using the passed one. For flags 0
                // the call receives updateChangedFlags(1).
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ObserverDevice observerDevice = (ObserverDevice) this.owner;
                BodyDao bodyDao = (BodyDao) this.state;
                Function0 onClick = (Function0) this.onClick;
                Function0 onDismiss = (Function0) this.onDismiss;
                Function0 onConfirm = (Function0) this.onConfirm;
                Modifier.Companion modifier = (Modifier.Companion)this.modifier;
                Function0 content = (Function0)this.content;
                // The fields go in the constructor's order, followed by the composer and the
                // adjusted mask.
                StartTourCardKt.StartTourCard(observerDevice, bodyDao, onClick, onDismiss, onConfirm, modifier, content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function0 state = (Function0) this.state;
                Function1 modifier = (Function1) this.modifier;
                PrefsViewModel viewModel = (PrefsViewModel) this.owner;
                Function0 onClick = (Function0) this.onClick;
                Function0 onDismiss = (Function0) this.onDismiss;
                Function0 onConfirm = (Function0) this.onConfirm;
                Function0 content = (Function0) this.content;
                // state and modifier are passed last, after content, in the order
                // SettingsMyAccount takes them rather than in field order.
                SettingsMyAccountKt.SettingsMyAccount(viewModel, onClick, onDismiss, onConfirm, content, state, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                StatusViewModel2 statusViewModel = (StatusViewModel2) this.owner;
                Function0 onClick = (Function0) this.onClick;
                Function1 state = (Function1) this.state;
                Function0 onDismiss = (Function0) this.onDismiss;
                Function0 onConfirm = (Function0) this.onConfirm;
                Function0 content = (Function0) this.content;
                Function0 modifier = (Function0) this.modifier;
                // state goes third, right after onClick, which mirrors the selector-2
                // constructor's parameter order.
                SettingsMyTelescopeKt.SettingsMyTelescope(statusViewModel, onClick, state, onDismiss, onConfirm, content, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 3: {
                // The two arguments here are a SubcomposeMeasureScope and Constraints, not a
                // composer and flags. The layout result is returned instead of Unit.
                SubcomposeMeasureScope subcomposeMeasureScope = (SubcomposeMeasureScope)argE;
                Constraints constraints = (Constraints)changed;
                _ScaffoldLayout$contentPadding$1$1 contentPadding = (_ScaffoldLayout$contentPadding$1$1)this.content;
                Function2 twoArgFunction = (Function2)this.modifier;
                // flags is forwarded unmodified here, unlike in the composer branches. The eight
                // fields go first in the selector-3 constructor's order, then the scope and the
                // constraints.
                return ScaffoldKt.e((WindowInsets) this.owner, (Function2)this.state, (Function2)this.onClick, (Function2)this.onDismiss, this.flags, (Function2)this.onConfirm, contentPadding, twoArgFunction, subcomposeMeasureScope, constraints);
            }
            case 4: {
                Composer composer = (Composer)argE;
                // changed is cast straight to Integer, so it must be a boxed Integer rather than
                // any Number. Both it and flags are forwarded without the bit-0 adjustment.
                int intValue = (Integer)changed;
                ComposableLambdaImpl composableLambda = (ComposableLambdaImpl)this.owner;
                Object modifier = this.modifier;
                int flags = this.flags;
                // The six remaining fields follow the ComposableLambdaImpl in field order, and
                // whatever the call returns is returned as is.
                return ComposableLambdaImpl.c(composableLambda, this.state, this.onClick, this.onDismiss, this.onConfirm, this.content, modifier, flags, composer, intValue);
            }
            case 5: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Function0 onDismiss = (Function0) this.onDismiss;
                Modifier.Companion modifier = (Modifier.Companion)this.modifier;
                // onConfirm and content are passed before onClick and onDismiss, matching the
                // selector-5 constructor's order.
                DeviceSelectionSheetKt.DeviceSelectionSheet((List) this.owner, (String) this.state, (Function1) this.onConfirm, (Function1) this.content, (Function0) this.onClick, onDismiss, modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer)argE;
                ((Number)changed).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                MapProperties mapProperties = (MapProperties)this.content;
                ComposableLambda function2 = (ComposableLambda) this.modifier;
                // onDismiss is cast to CameraPositionState and onClick to Modifier here, so for
                // selector 6 the values stored in those fields must be exactly those types.
                ClusteredMapKt.ClusteredMap((List) this.owner, (Function1) this.state, (Modifier) this.onClick, (CameraPositionState) this.onDismiss, (MapUiSettings) this.onConfirm, mapProperties, function2, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
        // Reached by selector 7 and by any value the switch does not name. owner, state and
        // content must be Strings, and modifier a TourType.
        Composer composer = (Composer)argE;
        ((Number)changed).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        Function0 onConfirm = (Function0)this.onConfirm;
        Function0 onDismiss = (Function0)this.onDismiss;
        String name = (String)this.state;
        GuidedTourSettingsScreenKt.tourRow((String) this.owner, name, (String)this.content, (TourType)this.modifier, (Function0)this.onClick, onDismiss, onConfirm, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
