/*
 * Restart callback for the wheel picker. It keeps the item list, the selection, the callback and
 * the layout sizes from one WheelPicker call, and draws WheelPicker again with them whenever
 * Compose invokes it with a Composer.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class SelectableItemsContent implements Function2 {
    public final List items;
    /**
     * Passed to WheelPicker as the position to show as selected; this class does not check it
     * against the list size.
     */
    public final int selectedIndex;
    public final Function1 onSelect;
    public final Modifier.Companion modifier;
    public final float itemWidth;
    public final float itemHeight;
    /**
     * Passed through as is; this class does not compare it with the size of items.
     */
    public final int itemCount;
    public final int changedFlags;
    /**
     * Second change-flag word, needed because WheelPicker takes its flags split over two ints.
     */
    public final int changedFlagsExtra;

    public SelectableItemsContent(List items, int selectedIndex, Function1 onSelect, Modifier.Companion modifier, float itemWidth, float itemHeight, int itemCount, int changedFlags, int changedFlagsExtra) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.itemCount = itemCount;
        this.changedFlags = changedFlags;
        this.changedFlagsExtra = changedFlagsExtra;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Setting the lowest bit before updateChangedFlags forces the redraw, so WheelPicker runs
        // its body even when nothing it received has changed.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        // The extra flags are handed on unchanged.
        WheelPickerKt.WheelPicker(this.items, this.selectedIndex, this.onSelect, this.modifier, this.itemWidth, this.itemHeight, this.itemCount, composer, iUpdateChangedFlags, this.changedFlagsExtra);
        return Unit.INSTANCE;
    }
}
