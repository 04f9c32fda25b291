/*
 * Stores up to four object arguments and two ints for one of fifteen branches chosen by kind, and
 * replays that call when invoked with a Composer and an int. The constructors that fix kind (2, 12
 * and 14) put their arguments where that branch reads them; the others take kind last and must be
 * given objects whose types match that branch's casts, or invoke throws ClassCastException. Kinds
 * 0 to 5, 12, 13 and the default branch derive a changed-flags int from one stored field and
 * return Unit.INSTANCE, while kinds 6 to 11 forward the caller's int and return whatever the
 * called function returns.
 */
package app.ui.compose4;

import app.settings.ui.SettingsMyAccountConfirmEmailKt;

import app.onboarding2.UniWindowSize;

import androidx.compose.foundation.contextmenu.ContextMenuUi_androidKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.Unit;

import app.settings3.WiFiSettingsComponents;

import app.valrevik.PrefsViewModel;

import app.maps.util.MapUtils;

import app.upload.ui.UploadScreenKt;

import gallery.ui.components.GallerySelectionToolbarKt;

import ui.sheets.TerrestrialFiltersSheetKt;

import app.ui.calibration.CalibrationScaffold;

import texts.TextProvider;

import commands.PendingCommand;

import kotlin.jvm.functions.Function0;

public final class ComposableDispatcher implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the branch in invoke: 0 to 13 each have a case, and every other value, 14 included,
     * goes to the default branch.
     */
    public final int kind;
    /**
     * The four object slots are untyped; each branch casts them to its own types, so what a slot
     * holds depends entirely on kind.
     */
    public final Object value;
    public final Object content;
    public final Object param;
    public final Object extra;
    /**
     * Depending on kind, one of flags and extraFlags gets bit 0 set and passes through
     * updateChangedFlags while the other is passed on unchanged; kinds 6 to 11 pass both
     * unchanged.
     */
    public final int flags;
    public final int extraFlags;

    /**
     * Fixes kind 14, served by the default branch: the two strings go to value and content, the
     * Function4 to extra and the Function0 to param, which is where wifiSettingsScreen's arguments
     * are read from.
     */
    public ComposableDispatcher(String str, int i, String str2, kotlin.jvm.functions.Function4 fourArgFunction, Function0 function0, int i2) {
        this.kind = 14;
        this.value = str;
        this.flags = i;
        this.content = str2;
        this.extra = fourArgFunction;
        this.param = function0;
        this.extraFlags = i2;
    }

    /**
     * Fixes kind 2: the first int goes to flags, which animatedSwitch takes as a plain argument,
     * and i2 goes to extraFlags, which becomes the changed value.
     */
    public ComposableDispatcher(String str, TextProvider textProvider, TextStyle textStyle, int i, ComposableLambda composableLambda, int i2) {
        this.kind = 2;
        this.value = str;
        this.content = textProvider;
        this.param = textStyle;
        this.flags = i;
        this.extra = composableLambda;
        this.extraFlags = i2;
    }

    /**
     * General form with kind last: the leading int goes to flags and the Function to param. This
     * layout matches what kinds 4 and 5 read, with flags as their first int argument.
     */
    public ComposableDispatcher(int i, Object obj, Object obj2, kotlin.Function callback2, Object obj3, int i2, int i3) {
        this.kind = i3;
        this.flags = i;
        this.value = obj;
        this.content = obj2;
        this.param = callback2;
        this.extra = obj3;
        this.extraFlags = i2;
    }

    /**
     * Stores the four objects in value, content, param, extra order with kind last, the order in
     * which kinds 3, 6 to 9 and 11 read their slots.
     */
    public ComposableDispatcher(Object obj, Object obj2, Object obj3, Object obj4, int i, int i2, int i3) {
        this.kind = i3;
        this.value = obj;
        this.content = obj2;
        this.param = obj3;
        this.extra = obj4;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * The first two objects land in content and param and the string in value, which is the layout
     * kinds 10 and 13 read.
     */
    public ComposableDispatcher(Object obj, Object obj2, String str, Object obj3, int i, int i2, int i3) {
        this.kind = i3;
        this.content = obj;
        this.param = obj2;
        this.value = str;
        this.extra = obj3;
        this.flags = i;
        this.extraFlags = i2;
    }

    /**
     * Fixes kind 12: the int goes to flags, passed as the third argument of TerrestrialFilterRow,
     * and i2 becomes the changed value.
     */
    public ComposableDispatcher(String str, String str2, int i, MapUtils mapUtils, Function0 function0, int i2) {
        this.kind = 12;
        this.value = str;
        this.content = str2;
        this.flags = i;
        this.param = mapUtils;
        this.extra = function0;
        this.extraFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        // Only kinds 6 to 11 use this caller-supplied int; every other branch ignores it and
        // builds its changed value from a stored field.
        int intValue = ((Number) obj2).intValue();
        switch (i) {
            case 0:
                String str = (String) this.value;
                TextProvider textProvider = (TextProvider) this.content;
                TextStyle textStyle = (TextStyle) this.param;
                kotlin.jvm.functions.Function4 fourArgFunction = (kotlin.jvm.functions.Function4) this.extra;
                // Bit 0 is set before updateChangedFlags, so flags 4 is passed as
                // updateChangedFlags(5). Kinds 0, 1, 3 and 13 derive the changed value from flags
                // and pass extraFlags unchanged as the last argument.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int i2 = this.extraFlags;
                ArticleDimens.renderBody(str, textProvider, textStyle, fourArgFunction, composer, updateChangedFlags, i2);
                return Unit.INSTANCE;
            case 1:
                String str2 = (String) this.value;
                TextProvider textProvider2 = (TextProvider) this.content;
                TextStyle textStyle2 = (TextStyle) this.param;
                PendingCommand pendingCommand = (PendingCommand) this.extra;
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int i3 = this.extraFlags;
                // Same shape as kind 0 except that the fourth argument is a PendingCommand taken
                // from extra.
                ComposeCallback.NoOpLambda(str2, textProvider2, textStyle2, pendingCommand, composer, updateChangedFlags2, i3);
                return Unit.INSTANCE;
            case 2:
                String str3 = (String) this.value;
                TextProvider textProvider3 = (TextProvider) this.content;
                TextStyle textStyle3 = (TextStyle) this.param;
                ComposableLambda composableLambda = (ComposableLambda) this.extra;
                // Kind 2 swaps the roles of the ints: extraFlags becomes the changed value and
                // flags is passed as an ordinary argument ahead of the lambda.
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
                int i4 = this.flags;
                ComponentSwitchMaps.animatedSwitch(str3, textProvider3, textStyle3, i4, composableLambda, composer, updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                PrefsViewModel prefsViewModel = (PrefsViewModel) this.value;
                UniWindowSize windowSize = (UniWindowSize) this.content;
                Function0 onBack = (Function0) this.param;
                kotlin.jvm.functions.Function1 entryAnimationProvider = (kotlin.jvm.functions.Function1) this.extra;
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int i5 = this.extraFlags;
                // Slots are read in value, content, param, extra order, with extraFlags passed
                // unchanged after the changed value.
                SettingsMyAccountConfirmEmailKt.SettingsMyAccountConfirmEmail(prefsViewModel, windowSize, onBack, entryAnimationProvider, composer, updateChangedFlags4, i5);
                return Unit.INSTANCE;
            case 4:
                Function0 onStartSyncEnqueued = (Function0) this.value;
                Function0 onClose = (Function0) this.content;
                Function0 callback = (Function0) this.param;
                Modifier.Companion modifier = (Modifier.Companion) this.extra;
                // Like kinds 2, 5, 12 and the default, kind 4 builds the changed value from
                // extraFlags, and flags goes in first as a plain int.
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
                int i6 = this.flags;
                GallerySelectionToolbarKt.GallerySelectionToolbar(i6, onStartSyncEnqueued, onClose, callback, modifier, composer, updateChangedFlags5);
                return Unit.INSTANCE;
            case 5:
                String str4 = (String) this.value;
                String str5 = (String) this.content;
                int i7 = this.flags;
                kotlin.jvm.functions.Function5 fiveArgFunction = (kotlin.jvm.functions.Function5) this.param;
                Function0 function0 = (Function0) this.extra;
                int updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
                // flags leads the argument list here, ahead of both strings, and the Function5
                // comes from param.
                UploadScreenKt.uploadScreen(i7, str4, str5, fiveArgFunction, function0, composer, updateChangedFlags6);
                return Unit.INSTANCE;
            case 6:
                // Kinds 6 to 11 return the callee's result instead of Unit.INSTANCE. They pass flags,
                // extraFlags and the caller's int unchanged.
                return ContextMenuUi_androidKt.d((PopupPositionProvider) this.value, (Function0) this.content, (Modifier) this.param, (kotlin.jvm.functions.Function1) this.extra, this.flags, this.extraFlags, composer, intValue);
            case 7:
                Function0 function02 = (Function0) this.value;
                Modifier modifier2 = (Modifier) this.content;
                LazyLayoutPrefetchState prefetchState = (LazyLayoutPrefetchState) this.param;
                kotlin.jvm.functions.Function2 itemContentFactory = (kotlin.jvm.functions.Function2) this.extra;
                int i8 = this.flags;
                int i9 = this.extraFlags;
                // Kinds 7 and 8 read the same types from value, content and param and differ only
                // in extra: a Function2 here, a LazyLayoutMeasurePolicy in kind 8.
                return LazyLayoutKt.b(function02, modifier2, prefetchState, itemContentFactory, i8, i9, composer, intValue);
            case 8:
                Function0 function03 = (Function0) this.value;
                Modifier modifier3 = (Modifier) this.content;
                LazyLayoutPrefetchState prefetchState2 = (LazyLayoutPrefetchState) this.param;
                LazyLayoutMeasurePolicy measurePolicy = (LazyLayoutMeasurePolicy) this.extra;
                int i10 = this.flags;
                int i11 = this.extraFlags;
                return LazyLayoutKt.a(function03, modifier3, prefetchState2, measurePolicy, i10, i11, composer, intValue);
            case 9:
                Modifier modifier4 = (Modifier) this.value;
                Selection containerInfo = (Selection) this.content;
                kotlin.jvm.functions.Function1 safeToShowContextMenu = (kotlin.jvm.functions.Function1) this.param;
                kotlin.jvm.functions.Function2 listener = (kotlin.jvm.functions.Function2) this.extra;
                int i12 = this.flags;
                int i13 = this.extraFlags;
                return SelectionContainerKt.d(modifier4, containerInfo, safeToShowContextMenu, listener, i12, i13, composer, intValue);
            case 10:
                // Reads content and param before value: painter first, tint second, and the string
                // as the third argument.
                Painter painter = (Painter) this.content;
                ColorProducer tint = (ColorProducer) this.param;
                String str6 = (String) this.value;
                Modifier modifier5 = (Modifier) this.extra;
                int i14 = this.flags;
                int i15 = this.extraFlags;
                return IconKt.f(painter, tint, str6, modifier5, i14, i15, composer, intValue);
            case 11:
                ColorScheme colorScheme = (ColorScheme) this.value;
                Shapes shapes = (Shapes) this.content;
                Typography typography = (Typography) this.param;
                kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) this.extra;
                int i16 = this.flags;
                int i17 = this.extraFlags;
                // Kind 11 reads its slots in value-to-extra order and, like kinds 6 to 10,
                // forwards both ints and the caller's int unchanged.
                return MaterialThemeKt.d(colorScheme, shapes, typography, content, i16, i17, composer, intValue);
            case 12:
                String str7 = (String) this.value;
                String str8 = (String) this.content;
                int i18 = this.flags;
                MapUtils mapUtils = (MapUtils) this.param;
                Function0 function04 = (Function0) this.extra;
                int updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
                // flags sits third here, between the two strings and the MapUtils taken from
                // param.
                TerrestrialFiltersSheetKt.TerrestrialFilterRow(str7, str8, i18, mapUtils, function04, composer, updateChangedFlags7);
                return Unit.INSTANCE;
            case 13:
                // Reads content, param, value, extra in that order, the same slot layout as kind
                // 10.
                Function0 onDone = (Function0) this.content;
                Modifier modifier6 = (Modifier) this.param;
                String displaySubtitle = (String) this.value;
                ComposableLambda composableLambda2 = (ComposableLambda) this.extra;
                int updateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                int i19 = this.extraFlags;
                CalibrationScaffold.scaffold(onDone, modifier6, displaySubtitle, composableLambda2, composer, updateChangedFlags8, i19);
                return Unit.INSTANCE;
            // Reached for kind 14 and for any kind outside 0 to 13; a kind whose slots hold other
            // types fails in these casts with ClassCastException.
            default:
                String str9 = (String) this.value;
                int i20 = this.flags;
                String str10 = (String) this.content;
                kotlin.jvm.functions.Function4 fourArgFunction2 = (kotlin.jvm.functions.Function4) this.extra;
                Function0 function05 = (Function0) this.param;
                int updateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
                // flags is passed second, between the two strings; the Function4 comes from extra
                // and the Function0 from param.
                WiFiSettingsComponents.wifiSettingsScreen(str9, i20, str10, fourArgFunction2, function05, composer, updateChangedFlags9);
                return Unit.INSTANCE;
        }
    }
}
