/*
 * Stores the arguments of one of six composable calls in a single Function2, so the call can be
 * made again later from just a Composer and a changed mask. Each constructor fixes kind and
 * spreads its eight arguments over the shared receiver and captured fields. invoke switches on
 * kind, casts those fields back to their real types, and passes them to the matching composable. A
 * slot holds a different type for each kind, so a constructor's slot layout and its invoke branch
 * must always be changed together.
 */
package app.ui.compose2;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.state.ToggleableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function2;
import app.settings.components.ItemStyle;
import app.settings.components.RadioCellKt;
import app.serial.TourType;

import kotlin.jvm.functions.Function0;

public final class ComposableLambdaWrapper implements Function2 {
    // Selects which composable is re-invoked by this lambda.
    public final int kind;
    /**
     * First argument of the wrapped call for kinds 0, 1, 2, 3 and 5; for kind 4, which has no
     * leading object argument, it holds the IconButtonColors.
     */
    public final Object receiver;
    /**
     * The single boolean argument of each call: expanded, enabled, active or selected, depending
     * on kind.
     */
    public final boolean captured1;
    /**
     * The one Function0 callback that every kind takes, such as onDismissRequest for kind 3 and
     * the click or primary action for the others.
     */
    public final Function0 captured2;
    /**
     * Holds a Modifier for kinds 0 to 4, but an ItemStyle for kind 5, so it is not always safe to
     * cast to Modifier.
     */
    public final Object captured3;
    public final Object captured4;
    /**
     * Holds a Function3 for kinds 1 and 3, a Function2 for kind 4, a Function0 for kind 0, an
     * interaction source for kind 2 and a Modifier.Companion for kind 5.
     */
    public final Object captured5;
    /**
     * The caller's changed mask; kinds 0 and 5 set its lowest bit and pass it through
     * updateChangedFlags, while kinds 1 to 4 hand it over unchanged.
     */
    public final int captured6;
    /**
     * The defaults mask, passed through untouched by every kind.
     */
    public final int captured7;

    /**
     * Builds kind 3; the scope becomes receiver because invoke passes it as the first argument of
     * ExposedDropdownMenuBoxScope.a.
     */
    public ComposableLambdaWrapper(
            ExposedDropdownMenuBoxScope scope,
            boolean expanded,
            Function0 onDismissRequest,
            Modifier modifier,
            ScrollState scrollState,
            Function3 content,
            int changed,
            int defaults
    ) {
        this.kind = 3;
        receiver = scope;
        captured1 = expanded;
        captured2 = onDismissRequest;
        captured3 = modifier;
        captured4 = scrollState;
        captured5 = content;
        captured6 = changed;
        captured7 = defaults;
    }

    /**
     * Builds kind 2, keeping the toggle state as receiver and the interaction source in captured5.
     */
    public ComposableLambdaWrapper(
            ToggleableState toggleableState,
            Function0 onClick,
            Modifier modifier,
            boolean enabled,
            CheckboxColors checkboxColors,
            MutableInteractionSource interactionSource,
            int changed,
            int defaults
    ) {
        this.kind = 2;
        receiver = toggleableState;
        captured2 = onClick;
        captured3 = modifier;
        captured1 = enabled;
        captured4 = checkboxColors;
        captured5 = interactionSource;
        captured6 = changed;
        captured7 = defaults;
    }

    /**
     * Builds kind 0; tourType goes to captured4 and secondaryAction to captured5, and invoke reads
     * them back in that same order.
     */
    public ComposableLambdaWrapper(
            String text,
            TourType tourType,
            Function0 primaryAction,
            Function0 secondaryAction,
            boolean active,
            Modifier modifier,
            int changed,
            int defaults
    ) {
        this.kind = 0;
        receiver = text;
        captured4 = tourType;
        captured2 = primaryAction;
        captured5 = secondaryAction;
        captured1 = active;
        captured3 = modifier;
        captured6 = changed;
        captured7 = defaults;
    }

    /**
     * Builds kind 5; the ItemStyle goes to captured3 and the companion modifier to captured5, the
     * reverse of the other kinds' Modifier slot.
     */
    public ComposableLambdaWrapper(
            String title,
            String subtitle,
            boolean selected,
            Function0 onClick,
            Modifier.Companion companion,
            ItemStyle itemStyle,
            int changed,
            int defaults
    ) {
        this.kind = 5;
        receiver = title;
        captured4 = subtitle;
        captured1 = selected;
        captured2 = onClick;
        captured5 = companion;
        captured3 = itemStyle;
        captured6 = changed;
        captured7 = defaults;
    }

    /**
     * Builds kind 1, with the label as receiver and the optional leading icon slot in captured5.
     */
    public ComposableLambdaWrapper(
            String label,
            boolean enabled,
            ContextMenuColors contextMenuColors,
            Modifier modifier,
            Function3 leadingIcon,
            Function0 onClick,
            int changed,
            int defaults
    ) {
        this.kind = 1;
        receiver = label;
        captured1 = enabled;
        captured4 = contextMenuColors;
        captured3 = modifier;
        captured5 = leadingIcon;
        captured2 = onClick;
        captured6 = changed;
        captured7 = defaults;
    }

    /**
     * Builds kind 4; with no receiver-like argument, the colors take receiver and the interaction
     * source moves to captured4.
     */
    public ComposableLambdaWrapper(
            Function0 onClick,
            Modifier modifier,
            boolean enabled,
            IconButtonColors iconButtonColors,
            MutableInteractionSource interactionSource,
            Function2 content,
            int changed,
            int defaults
    ) {
        this.kind = 4;
        captured2 = onClick;
        captured3 = modifier;
        captured1 = enabled;
        receiver = iconButtonColors;
        captured4 = interactionSource;
        captured5 = content;
        captured6 = changed;
        captured7 = defaults;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (kind) {
            case 0: {

                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                Modifier modifier = (Modifier) captured3;
                // The stored mask gets bit 0 set before updateChangedFlags, e.g. captured6 = 4
                // becomes 4 | 1 = 5; the changedValue passed in is not used here.
                OfflineArticleButtonKt.OfflineDownloadControl(
                        (String) receiver,
                        (TourType) captured4,
                        captured2,
                        (Function0) captured5,
                        captured1,
                        modifier,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(captured6 | 1),
                        captured7
                );

                return Unit.INSTANCE;
            }

            case 1: {
                // Unlike kinds 0 and 5, this passes changedValue on as an int and leaves captured6
                // as it is.
                return ContextMenuUi_androidKt.a(
                        (String) receiver,
                        captured1,
                        (ContextMenuColors) captured4,
                        (Modifier) captured3,
                        (Function3) captured5,
                        captured2,
                        captured6,
                        captured7,
                        (Composer) composerValue,
                        (int) changedValue
                );

            }

            case 2: {
                return CheckboxKt.b((ToggleableState) receiver, captured2, (Modifier) captured3, captured1, (CheckboxColors) captured4, (MutableInteractionSource) captured5, captured6, captured7, (Composer) composerValue, ((Integer) changedValue).intValue());
            }

            case 3: {
                return ExposedDropdownMenuBoxScope.a((ExposedDropdownMenuBoxScope) receiver, captured1, captured2,
                        (Modifier) captured3,
                        (ScrollState) captured4,
                        (Function3) captured5,
                        captured6, captured7, (Composer) composerValue, ((Integer) changedValue).intValue());
            }

            case 4: {
                return IconButtonKt.d(captured2, (Modifier) captured3, captured1, (IconButtonColors) receiver, (MutableInteractionSource) captured4, (Function2) captured5, captured6, captured7, (Composer) composerValue, ((Integer) changedValue).intValue());
            }

            // Only kind 5 reaches this branch, because the constructors set no kind value other
            // than 0 to 5.
            default: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                ItemStyle itemStyle = (ItemStyle) captured3;
                RadioCellKt.RadioCell(
                        (String) receiver,
                        (String) captured4,
                        captured1,
                        captured2,
                        (Modifier.Companion) captured5,
                        itemStyle,
                        composer,
                        RecomposeScopeImplKt.updateChangedFlags(captured6 | 1),
                        captured7
                );

                return Unit.INSTANCE;
            }
        }
    }
}
