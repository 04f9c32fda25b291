/*
 * Re-invokes one of six composables from a single set of loosely typed fields: ActionFooter,
 * GalleryDetailBottomBar, CollapsableActionLayout, userProfileGalleryPreviewable, DatePickerKt.c
 * or DeviceActions. Each constructor decides which arguments go into primary, secondary, tertiary,
 * onAction and onSecond, and invoke casts them back according to kind, so the real type of each
 * field depends on kind. Four constructors set kind 0, 1, 3 or 4 themselves. The generic
 * constructor takes kind from the caller and is the only route to kind 2 and the default branch.
 */
package app.science.ui;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.gallery2.UserProfileGalleryImagePreviewComposables;
import app.gallery2.UserProfileGalleryKt;
import app.settings3.DeviceSettingsComposables;
import device.UniDevice;
import gallery.ui.components.GalleryDetailBottomBarKt;

/**
 * Composable-side wrapper that invokes a child composable with its arguments.
 *
 * The `kind` field selects which composable to target.
 */
public final class MultiCallComposable implements Function2 {
    public final int kind;
    /**
     * Holds a Modifier for kinds 0, 1 and 4, Modifier.Companion for kind 2, PaddingValues for kind
     * 3 and a UniDevice in the default branch. The casts in invoke throw ClassCastException if the
     * stored object and kind disagree.
     */
    public final Object primary;
    /**
     * Holds a String label for kinds 0 and 4, the item List for kind 3, and a third Function0
     * callback for kinds 1, 2 and the default branch.
     */
    public final Object secondary;
    /**
     * Holds the icon string for kind 0, the LazyGridState for kind 3 and the text string for kind
     * 4. Kinds 1, 2 and the default branch store a fourth Function0 callback here.
     */
    public final Object tertiary;
    public final boolean enabled;
    /**
     * Declared as kotlin.Function because kind 3 stores a Function1 here, while kinds 0, 1, 2, 4
     * and the default branch store a Function0.
     */
    public final Function onAction;
    /**
     * Kept as Object because kind 4 stores DatePickerColors here instead of a callback, and kind 3
     * stores a Function1.
     */
    public final Object onSecond;
    public final boolean selected;
    public final boolean visible;
    public final int flags;

    /**
     * Builds kind 3, the gallery grid preview. The padding, item list and grid state fill the
     * three Object slots in that order, and both callbacks take an argument.
     */
    public MultiCallComposable(PaddingValues padding, List items, LazyGridState gridState, boolean enabled, Function1 onAction, Function1 onSecond, boolean selected, boolean visible, int flags) {
        kind = 3;
        this.primary = padding;
        this.secondary = items;
        this.tertiary = gridState;
        this.enabled = enabled;
        this.onAction = onAction;
        this.onSecond = onSecond;
        this.selected = selected;
        this.visible = visible;
        this.flags = flags;
    }

    public MultiCallComposable(Modifier primary, String label, String icon, Function0 onAction, Function0 onSecond, boolean enabled, boolean selected, boolean visible, int flags) {
        kind = 0;
        this.primary = primary;
        this.secondary = label;
        this.tertiary = icon;
        this.onAction = onAction;
        this.onSecond = onSecond;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.flags = flags;
    }

    /**
     * Generic constructor for the action-row composables, which share one object, three booleans
     * and four callbacks. The caller picks kind, and primary must match the cast that kind applies
     * in invoke.
     */
    public MultiCallComposable(Object primary, boolean enabled, boolean selected, boolean visible, Function0 onAction, Function0 onSecond, Function0 secondary, Function0 tertiary, int flags, int kind) {
        this.kind = kind;
        this.primary = primary;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.onAction = onAction;
        this.onSecond = onSecond;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.flags = flags;
    }

    /**
     * Builds kind 4: label goes into secondary, text into tertiary and the colors into onSecond,
     * so the slots do not follow the layout of the other kinds.
     */
    public MultiCallComposable(String label, Modifier modifier, boolean enabled, boolean selected, Function0 onAction, boolean visible, String text, DatePickerColors colors, int flags) {
        kind = 4;
        this.secondary = label;
        this.primary = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.onAction = onAction;
        this.visible = visible;
        this.tertiary = text;
        this.onSecond = colors;
        this.flags = flags;
    }

    /**
     * Builds kind 1 with the same callback order as the generic constructor, except that the
     * modifier comes last and is stored in primary.
     */
    public MultiCallComposable(boolean enabled, boolean selected, boolean visible, Function0 onAction, Function0 onSecond, Function0 secondary, Function0 tertiary, Modifier modifier, int flags) {
        kind = 1;
        this.enabled = enabled;
        this.selected = selected;
        this.visible = visible;
        this.onAction = onAction;
        this.onSecond = onSecond;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.primary = modifier;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                // Bit 0 forces the re-run, and updateChangedFlags then adjusts the remaining bits
                // before ActionFooter receives the mask.
                int mergedChanged = flags | 1;
                ScienceMissionViewKt.ActionFooter(
                        (Modifier) primary,
                        (String) secondary,
                        (String) tertiary,
                        (Function0) onAction,
                        (Function0) onSecond,
                        enabled,
                        selected,
                        visible,
                        c,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int mergedChanged = flags | 1;
                GalleryDetailBottomBarKt.GalleryDetailBottomBar(
                        enabled,
                        selected,
                        visible,
                        (Function0) onAction,
                        (Function0) onSecond,
                        (Function0) secondary,
                        (Function0) tertiary,
                        (Modifier) primary,
                        c,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged));
                return Unit.INSTANCE;
            }
            case 2: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int mergedChanged = flags | 1;
                // primary is cast to Modifier.Companion rather than Modifier, so an instance built
                // with any other modifier object fails here with ClassCastException.
                UserProfileGalleryImagePreviewComposables.CollapsableActionLayout(
                        (Modifier.Companion) primary,
                        enabled,
                        selected,
                        visible,
                        (Function0) onAction,
                        (Function0) onSecond,
                        (Function0) secondary,
                        (Function0) tertiary,
                        c,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged));
                return Unit.INSTANCE;
            }
            case 3: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int mergedChanged = flags | 1;
                // onAction and onSecond are cast to Function1 here, which matches the parameter
                // types of the kind 3 constructor.
                UserProfileGalleryKt.userProfileGalleryPreviewable(
                        (PaddingValues) primary,
                        (List) secondary,
                        (LazyGridState) tertiary,
                        enabled,
                        (Function1) onAction,
                        (Function1) onSecond,
                        selected,
                        visible,
                        c,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged));
                return Unit.INSTANCE;
            }
            case 4: {
                Composer c = (Composer) composer;
                // Unlike the other kinds, this one forwards the incoming changed int and passes
                // flags unchanged. It returns the callee's own result instead of Unit.
                int changedInt = (Integer) changed;
                DatePickerColors colors = (DatePickerColors) onSecond;
                int mergedChanged = flags;
                return DatePickerKt.c(
                        (String) secondary,
                        (Modifier) primary,
                        enabled,
                        selected,
                        (Function0) onAction,
                        visible,
                        (String) tertiary,
                        colors,
                        mergedChanged,
                        c,
                        changedInt);
            }
            default: {
                Composer c = (Composer) composer;
                ((Integer) changed).getClass();
                int mergedChanged = flags | 1;
                // Kind 5 and any negative kind land here too, and primary is treated as the device
                // whose actions are shown.
                DeviceSettingsComposables.DeviceActions(
                        (UniDevice) primary,
                        enabled,
                        selected,
                        visible,
                        (Function0) onAction,
                        (Function0) onSecond,
                        (Function0) secondary,
                        (Function0) tertiary,
                        c,
                        RecomposeScopeImplKt.updateChangedFlags(mergedChanged));
                return Unit.INSTANCE;
            }
        }
    }
}
