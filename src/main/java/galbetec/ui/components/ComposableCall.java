/*
 * Stores the arguments of one of three composable calls and replays that call when invoked as a
 * Function2 with a Composer and an int. Each constructor fixes kind and packs its arguments into
 * the shared Object fields; invoke switches on kind, casts the fields back to the types that
 * constructor took and forwards them, so a field's meaning depends on which constructor built the
 * object. The int argument is read as a Number and otherwise ignored, and every branch returns
 * Unit.INSTANCE.
 */
package galbetec.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.data.geo.InstrumentType;
import app.debug2.IxraNixListViewKt;
import app.firmware.state.DownloadRequest;
import app.statusheader.SliderComponents;
import kotlin.Unit;
import kotlin.ranges.ClosedFloatingPointRange;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ComposableCall implements Function2 {
    // selects the composable that invoke() calls
    public final int kind;

    /**
     * Holds the title for kind 0, the value string for kind 1 and the DownloadRequest for kind 2.
     */
    public final Object first;
    public final String label;
    public final float size;
    /**
     * Holds the InstrumentType for kind 0, the Function1 callback for kind 1 and the list for kind
     * 2.
     */
    public final Object second;
    public final Object modifier;
    public final int changedFlags;
    public final Object content;

    /**
     * Kind 2: modifier holds the Function1 callback and content holds the Function0 action,
     * whatever the field names say.
     */
    public ComposableCall(DownloadRequest downloadRequest, List<DownloadRequest> list, float quality, String text, Function1 callback, Function0 action, int changedFlags) {
        super();

        kind = 2;
        first = downloadRequest;
        second = list;
        size = quality;
        label = text;
        modifier = callback;
        content = action;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind 0: label gets the first string and first gets title, which invoke passes back in the
     * same order to GalbeTecHeader.
     */
    public ComposableCall(String text, String title, InstrumentType type, Modifier.Companion modifier, float size, ComposableLambda content, int changedFlags) {
        super();

        kind = 0;
        label = text;
        first = title;
        second = type;
        this.modifier = modifier;
        this.size = size;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    /**
     * Kind 1: the Function1 goes to second and the range to content, and invoke casts them back
     * for sliderCell.
     */
    public ComposableCall(String key, String value, float size, Function1 callback, Modifier modifier, ClosedFloatingPointRange range, int changedFlags) {
        super();

        kind = 1;
        label = key;
        first = value;
        this.size = size;
        second = callback;
        this.modifier = modifier;
        content = range;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                // Setting bit 0 turns flags 6 into 7 before updateChangedFlags; every branch casts
                // obj to Composer, so invoke must be called with one.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                GalbeTecHeaderKt.GalbeTecHeader(this.label, (String) this.first, (InstrumentType) this.second, (Modifier.Companion) this.modifier, this.size, (ComposableLambda) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                SliderComponents.sliderCell(this.label, (String) this.first, this.size, (Function1) this.second, (Modifier) this.modifier, (ClosedFloatingPointRange) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                ((Number) obj2).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                IxraNixListViewKt.IxraNixListView((DownloadRequest) this.first, (List) this.second, this.size, this.label, (Function1) this.modifier, (Function0) this.content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
