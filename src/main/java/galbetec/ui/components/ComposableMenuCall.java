/*
 * Holds the arguments of one of three composable calls and replays it when invoked as a Function2
 * with a Composer and an int: kind 0 calls GalbeTecInfoCard, kind 1 calls MenuKt.a and kind 2
 * calls ObservationGotoInProgress. Each constructor sets a fixed kind, so the default branch only
 * ever runs for kind 2. The calls share the modifier, enabled and arg fields, and invoke casts
 * each back to the type that kind's constructor stored.
 */
package galbetec.ui.components;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.material3.MenuKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import app.constellation.ChartData;
import app.constellation.Coordinate;
import app.observation.ui2.ObservationGotoInProgressKt;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposableMenuCall implements Function2 {
    // selects the composable that invoke() calls
    public final int kind;

    /**
     * Declared as Modifier, but kind 2 stores a Modifier.Companion here and its branch casts back
     * to that type.
     */
    public final Modifier modifier;
    public final Object arg3;
    public final Object arg1;

    public final Object arg2;
    public final Object arg4;

    public final Object arg5;
    public final Object arg6;
    public final Object arg7;
    /**
     * Carries the card's enabled flag for kind 0, the enabled argument for kind 1 and
     * cameraAndMount for kind 2.
     */
    public final boolean enabled;

    public final int changedFlags;

    /**
     * Title lands in arg6 and the Boolean in arg7; invoke passes arg7 before arg6, restoring the
     * order GalbeTecInfoCard expects.
     */
    public ComposableMenuCall(Modifier modifier, Double firstValue, Double secondValue, String text, String desc, String location, Boolean object, String title, boolean enabled, int changedFlags) {
        super();

        kind = 0;

        this.modifier = modifier;
        arg1 = firstValue;
        arg2 = secondValue;
        arg3 = text;
        arg4 = desc;
        arg5 = location;
        arg7 = object;
        arg6 = title;
        this.enabled = enabled;

        this.changedFlags = changedFlags;
    }

    /**
     * The String key lands in arg3 and the list in arg1, so the default branch reads arg3 as the
     * text argument and arg1 as the list.
     */
    public ComposableMenuCall(Modifier.Companion companion, String key, List list, Function0 arg2, Function0 arg4, Function0 arg5, ChartData arg6, Coordinate arg7, boolean enabled, int changedFlags) {
        super();

        kind = 2;

        modifier = companion;
        arg3 = key;
        arg1 = list;
        this.arg2 = arg2;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
        this.arg7 = arg7;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind 1: the leading Function2 lands in arg1, colors in arg5 and padding in arg6.
     */
    public ComposableMenuCall(Function2 twoArgFunction, Function0 arg2, Modifier modifier, Function2 arg3, Function2 arg4, boolean enabled, MenuItemColors menuItemColors, PaddingValues paddingValues, MutableInteractionSource arg7, int changedFlags) {
        super();

        kind = 1;

        arg1 = twoArgFunction;
        this.arg2 = arg2;
        this.modifier = modifier;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.enabled = enabled;
        this.arg5 = menuItemColors;
        this.arg6 = paddingValues;
        this.arg7 = arg7;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A second argument that is not a Number throws at the cast before any call is made; its
        // value is used only by kind 1.
        switch (this.kind) {
            case 0:
                Composer $composer = (Composer) obj;
                ((Number) obj2).intValue();
                GalbeTecInfoCardKt.GalbeTecInfoCard(this.modifier, (Double) this.arg1, (Double) this.arg2, (String) this.arg3, (String) this.arg4, (String) this.arg5, (Boolean) this.arg7, (String) this.arg6, this.enabled, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;

            case 1:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                MutableInteractionSource arg7 = (MutableInteractionSource) this.arg7;
                int changedFlags = this.changedFlags;
                // Unlike the other branches, the flags and the int argument go to MenuKt.a
                // unchanged, and its result is returned rather than Unit.INSTANCE.
                return MenuKt.a((Function2) this.arg1, (Function0) this.arg2, this.modifier, (Function2) this.arg3, (Function2) this.arg4, this.enabled, (MenuItemColors) this.arg5, (PaddingValues) this.arg6, arg7, changedFlags, composer, intValue);

            default:
                Composer currentComposer = (Composer) obj;
                ((Number) obj2).intValue();

                Modifier.Companion modifier = (Modifier.Companion) this.modifier;
                String text = (String) this.arg3;
                List list = (List) this.arg1;
                Function0 firstAction = (Function0) this.arg2;
                Function0 secondAction = (Function0) this.arg4;
                Function0 thirdAction = (Function0) this.arg5;
                ChartData chartData = (ChartData) this.arg6;
                Coordinate gotoPosition = (Coordinate) this.arg7;
                boolean cameraAndMount = this.enabled;
                // Bit 0 is set first, so flags 8 become 9 before updateChangedFlags.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);

                ObservationGotoInProgressKt.ObservationGotoInProgress(modifier, text, list, firstAction, secondAction, thirdAction, chartData, gotoPosition, cameraAndMount, currentComposer, updatedFlags);
                // Breaks to the shared return of Unit.INSTANCE below, while kind 0 returns
                // directly.
                break;
        }
        return Unit.INSTANCE;
    }
}
