/*
 * Draws the content for a map type option: a text label when kind is 0 and an icon for any other
 * kind. invoke receives the Composer and the change flags and first asks whether the body may be
 * skipped. It then maps the map type's ordinal (0, 1 or 2) to a label resource or a Material icon,
 * and any other ordinal throws. Trace calls wrap the drawing only while a trace is running.
 */
package app.ui.location;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LayersKt;
import androidx.compose.material.icons.filled.MapKt;
import androidx.compose.material.icons.filled.PublicKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.modifiers.ModifierExtensions;

import kotlin.NoWhenBranchMatchedException;

/** Map type selector content: kind 0 draws the map type's label, other kinds draw its icon. */
public final class LayerIconComposable implements Function2 {

    /**
     * 0 selects the text branch; every other value falls to the icon branch.
     */
    public final int kind;

    public final ConnectionState mapType;
    /**
     * The map type comes first and the kind second, the reverse of the field order.
     */
    public LayerIconComposable(ConnectionState connectionState, int i) {
        this.kind =i;
        this.mapType = connectionState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImageVector painter;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // Only the low two bits and the lowest bit of the flags are passed. When the
                // composer says not to execute, the group is skipped and nothing new is emitted.
                if (composer.shouldExecute((iIntValue & 3) != 2, iIntValue & 1)) {
                    // The start and end trace calls each sit behind the same check, so they pair
                    // up only when tracing stays on or off for the whole body.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-639219196, iIntValue, -1, "com.fentavel.valrevik.v5.ui.screens.location.UniMapLocationPickerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniLocationScreen.kt:1534)");
                    }
                    // Ordinals 0, 1 and 2 each pick their own group key and string resource id,
                    // which are then passed together to groupedStringResource.
                    int iOrdinal = this.mapType.ordinal();
                    int groupKey;
                    int labelRes;
                    if (iOrdinal != 0) {
                        if (iOrdinal != 1) {
                            if (iOrdinal != 2) {
                                // An ordinal outside 0 to 2 throws the exception this helper
                                // returns, given the composer and a group key.
                                throw androidx.compose.foundation.text.contextmenu.internal.k_2.x(composer, -109320968);
                            }
                            groupKey = -109311210;
                            labelRes = 2131887436;
                        } else {
                            groupKey = -109314951;
                            labelRes = 2131887437;
                        }
                    } else {
                        groupKey = -109318760;
                        labelRes = 2131887438;
                    }
                    // Only the resolved label is supplied; the remaining Text arguments are nulls,
                    // zeros and false.
                    TextKt.Text_Nvy7gAk(ModifierExtensions.groupedStringResource(composer, groupKey, labelRes, composer, 6), null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the content already emitted for this group.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (composer2.shouldExecute((iIntValue2 & 3) != 2, iIntValue2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-544540345, iIntValue2, -1, "com.fentavel.valrevik.v5.ui.screens.location.UniMapLocationPickerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniLocationScreen.kt:1547)");
                    }
                    // Uses the same ordinal mapping as the label branch: 0 draws the Map icon, 1
                    // the Public icon and 2 the Layers icon.
                    int iOrdinal2 = this.mapType.ordinal();
                    if (iOrdinal2 == 0) {
                        painter = MapKt.getMap(Icons.Filled.INSTANCE);
                    } else if (iOrdinal2 == 1) {
                        painter = PublicKt.getPublic(Icons.Filled.INSTANCE);
                    } else {
                        if (iOrdinal2 != 2) {
                            // Any other ordinal has no icon and ends the call here.
                            throw new NoWhenBranchMatchedException();
                        }
                        painter = LayersKt.getLayers(Icons.Filled.INSTANCE);
                    }
                    // The content description is null, so the icon carries no text of its own.
                    IconKt.Icon_ww6aTOc(painter, null, null, 0L, composer2, 48, 12);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
