/*
 * Stores the arguments of one of eighteen small composable calls, each taking two objects, one
 * boolean and a changed mask, in a single Function2 that can make the call again later.
 * Constructors either fix kind themselves (kinds 4 and 13) or take it from the caller, and they
 * store the values in the shared first, second and flag fields. invoke switches on kind, casts
 * first and second to the types that branch expects, and calls the matching composable. Because
 * the generic constructors accept any kind, the caller must pass objects whose types match the
 * branch that kind selects.
 */
package app.ui.compose2;

import android.content.Context;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
import androidx.compose.material3.LabelKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import actions.FieldActions;
import buttons.OptionButtonKt;
import captions.CaptionKt;
import containers.ConditionalContentKt;
import kotlin.Unit;
import fields.FieldState;
import filtering.FilterOption;
import filters.FilterChipKt;
import forms.FormFieldKt;
import headers.TitleRowKt;
import indicators.IndicatorState;
import items.SelectableItem;
import labels.CountLabelKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import model.OfflineArticle;
import model.ToggleOption;
import options.OptionListKt;
import screens.ScreenContentKt;
import selection.SelectableItemRowKt;
import status.StateIndicatorKt;
import switches.SwitchRowKt;
import toggles.ToggleButtonKt;
import viewmodels.ScreenViewModel;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposableSlotWrapper implements Function2 {
    // Selects which composable is re-invoked by this lambda.
    public final int kind;
    /**
     * Second object argument; its type depends on kind, for example a Modifier, a callback, a
     * Context or a Modifier.Companion.
     */
    public final Object second;
    /**
     * First object argument; its type depends on kind, for example a model object, a List, a
     * String or a callback.
     */
    public final Object first;
    public final boolean flag;
    /**
     * The stored changed mask; most kinds set bit 0 and pass it through updateChangedFlags, but
     * kinds 5, 6 and 7 hand it over unchanged.
     */
    public final int changedFlags;

    /**
     * Builds kind 13, storing the text as first and the modifier as second, which is what the
     * Caption branch reads back.
     */
    public ComposableSlotWrapper(Modifier modifier, String text, boolean flag, int changedFlags) {
        this.kind = 13;
        this.second = modifier;
        this.first = text;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    /**
     * The three generic constructors store the same fields and differ only in where the boolean
     * sits in the parameter list, so a call site can pass its values in its own order.
     */
    public ComposableSlotWrapper(Object first, Object second, boolean flag, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.changedFlags = changedFlags;
    }

    public ComposableSlotWrapper(Object first, boolean flag, Object second, int changedFlags, int kind) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    /**
     * Builds kind 4, with the Function3 content as first and the modifier as second.
     */
    public ComposableSlotWrapper(boolean flag, Modifier modifier, Function3 content, int changedFlags) {
        this.kind = 4;
        this.flag = flag;
        this.second = modifier;
        this.first = content;
        this.changedFlags = changedFlags;
    }

    public ComposableSlotWrapper(boolean flag, Object first, Object second, int changedFlags, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // Sets the lowest bit of the stored mask first, e.g. changedFlags = 0 becomes 1
                // and 6 becomes 7.
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                OfflineArticleButtonKt.OfflineArticleItem((OfflineArticle) first, (Modifier) second, flag, composer, flags);
                return Unit.INSTANCE;
            }

            case 1: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                OptionToggleKt.OptionToggle((ToggleOption) first, flag, (Function1) second, composer, flags);
                return Unit.INSTANCE;
            }

            case 2: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                IndicatorState state = (IndicatorState) first;
                Modifier.Companion companion = (Modifier.Companion) second;
                // StateIndicator takes the boolean first, ahead of the state and modifier.
                StateIndicatorKt.StateIndicator(flag, state, companion, composer, flags);
                return Unit.INSTANCE;
            }

            case 3: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // The list is passed without checking its element type, so the caller must supply
                // what OptionList expects.
                OptionListKt.OptionList((List) first, (String) second, flag, composer, flags);
                return Unit.INSTANCE;
            }

            case 4: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Modifier modifier = (Modifier) second;
                Function3 content = (Function3) first;
                ConditionalContentKt.ConditionalContent(flag, modifier, content, composer, flags);
                return Unit.INSTANCE;
            }

            case 5: {
                Composer composer = (Composer) composerValue;
                // These kinds use the changed value passed to invoke and give changedFlags to the
                // callee as a separate argument.
                int changed = (Integer) changedValue;
                Function2 content = (Function2) second;
                return ContextMenu_androidKt.c((TextFieldSelectionState) first, flag, content, changedFlags, composer, changed);
            }

            case 6: {
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                TextFieldSelectionManager selectionManager = (TextFieldSelectionManager) second;
                return TextFieldSelectionManagerKt.a(flag, (ResolvedTextDirection) first, selectionManager, changedFlags, composer, changed);
            }

            case 7: {
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                MutableInteractionSource interactionSource = (MutableInteractionSource) second;
                return LabelKt.c(flag, (TooltipState) first, interactionSource, changedFlags, composer, changed);
            }

            case 8: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // second must be a boxed Integer for this kind; a value of any other type makes
                // the cast throw.
                CountLabelKt.CountLabel((String) first, (Integer) second, flag, composer, flags);
                return Unit.INSTANCE;
            }

            case 9: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                OptionButtonKt.OptionButton((String) first, flag, (Function0) second, composer, flags);
                return Unit.INSTANCE;
            }

            case 10: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                FilterChipKt.FilterChip((FilterOption) first, flag, (Function0) second, composer, flags);
                return Unit.INSTANCE;
            }

            case 11: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Function0 onClick = (Function0) second;
                SelectableItemRowKt.SelectableItemRow((SelectableItem) first, flag, onClick, composer, flags);
                return Unit.INSTANCE;
            }

            case 12: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                // TitleRow takes the mask and composer first and the text and boolean last, so the
                // order differs from the other branches.
                TitleRowKt.TitleRow(flags, composer, (Modifier.Companion) second, (String) first, flag);
                return Unit.INSTANCE;
            }

            case 13: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                String text = (String) first;
                CaptionKt.Caption((Modifier) second, text, flag, composer, flags);
                return Unit.INSTANCE;
            }

            case 14: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Function1 onChange = (Function1) first;
                Modifier.Companion companion = (Modifier.Companion) second;
                SwitchRowKt.SwitchRow(flag, onChange, companion, composer, flags);
                return Unit.INSTANCE;
            }

            case 15: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                Function0 onClick = (Function0) first;
                Modifier.Companion companion = (Modifier.Companion) second;
                ToggleButtonKt.ToggleButton(flag, onClick, companion, composer, flags);
                return Unit.INSTANCE;
            }

            case 16: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                ScreenContentKt.ScreenContent((ScreenViewModel) first, flag, (Context) second, composer, flags);
                return Unit.INSTANCE;
            }

            // Reached by kind 17 and by any kind outside 0 to 16, since the generic constructors
            // accept any int; such an instance must hold a FieldState and FieldActions.
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int flags = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                FieldActions actions = (FieldActions) second;
                FormFieldKt.FormField((FieldState) first, flag, actions, composer, flags);
                return Unit.INSTANCE;
            }
        }
    }
}
