/*
 * Recomposition callback that re-invokes ObservationPageKt.observationPagePreviewable with
 * forty-three captured values, the Composer from the runtime and five refreshed change-flag words.
 * The constructor stores its arguments in fields in declaration order. invoke copies each field
 * into a local and passes them on in that same order, so the field list, the constructor and the
 * call must stay aligned.
 */
package app.observation.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.constellation.ChartData;
import app.constellation.Coordinate;
import app.observation.ActionKind;
import app.observation.AlignmentMode;
import app.observation.MagnifyModeButtonState;
import app.observation.ObservationStatusBundle;
import app.observation.SavedImage;
import app.observation.ScopeViewModel;
import app.onboarding2.ListState;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ScreenContentLambda implements Function2 {

    public final UniWindowSize uiState;

    /**
     * Two-argument content callback, passed second to the page; it is the only Function2 among the
     * captured values.
     */
    public final kotlin.jvm.functions.Function2 content;

    public final Function0 onAction;

    public final boolean isEnabled;

    public final Function0 onOpen;

    public final Function0 onClose;

    public final Function0 onRefresh;

    public final Function0 onSave;

    public final Function0 onDelete;

    public final Function0 onReset;

    public final Function0 onShare;

    /**
     * One of two Function1 callbacks, with onPick as the other. They sit far apart in the call, as
     * the 12th and 40th arguments, and share a type, so a swap would still compile.
     */
    public final Function1 onSelect;

    public final Function0 onEdit;

    public final Function0 onDone;

    public final boolean isLoading;

    public final boolean hasError;

    public final boolean isVisible;

    public final boolean isActive;

    public final ObservationStatusBundle mode;

    public final Function0 onCancel;

    public final AlignmentMode target;

    public final boolean isRunning;

    /**
     * One of two ListState values; listState2 is the other. They go in as the 23rd and 36th
     * arguments, and because they share a type the compiler cannot catch a mix-up.
     */
    public final ListState listState;

    public final boolean isTracking;

    public final Function0 title;

    /**
     * The only String among the captured values.
     */
    public final String label;

    public final boolean isCompact;

    public final boolean isWide;

    public final boolean isDark;

    public final ActionKind action;

    public final ScopeViewModel viewModel;

    public final boolean isEmpty;

    public final Function0 onFilter;

    public final boolean isSelected;

    public final Function0 onSort;

    public final ListState listState2;

    public final List items;

    public final SavedImage header;

    public final boolean isBusy;

    public final Function1 onPick;

    public final ChartData chartData;

    public final Coordinate sizes;

    public final MagnifyModeButtonState settings;

    /**
     * First of five change-flag words, and the only one that gets the low bit set before being
     * refreshed in invoke.
     */
    public final int flags;

    /**
     * This word and the three after it pass through updateChangedFlags without the forced bit.
     */
    public final int extraFlags;

    public final int moreFlags;

    public final int evenMoreFlags;

    public final int lastFlags;

    /**
     * Parameters arrive in field order with the five flag ints last. The long runs of positional
     * booleans and Function0 values mean an insertion in the wrong place shifts every later
     * argument without a type error.
     */
    public ScreenContentLambda(
            UniWindowSize uniWindowSize,
            kotlin.jvm.functions.Function2 twoArgFunction,
            Function0 function0,
            boolean z,
            Function0 function02,
            Function0 function03,
            Function0 function04,
            Function0 function05,
            Function0 function06,
            Function0 function07,
            Function0 function08,
            Function1 oneArgFunction,
            Function0 function09,
            Function0 function010,
            boolean z2,
            boolean z3,
            boolean z4,
            boolean z5,
            ObservationStatusBundle observationStatusBundle,
            Function0 function011,
            AlignmentMode alignmentMode,
            boolean z6,
            ListState listState,
            boolean z7,
            Function0 function012,
            String str,
            boolean z8,
            boolean z9,
            boolean z10,
            ActionKind actionKind,
            ScopeViewModel scopeViewModel,
            boolean z11,
            Function0 function013,
            boolean z12,
            Function0 function014,
            ListState listState2,
            List list,
            SavedImage savedImage,
            boolean z13,
            Function1 oneArgFunction2,
            ChartData chartData,
            Coordinate coordinate,
            MagnifyModeButtonState magnifyModeButtonState,
            int i,
            int i2,
            int i3,
            int i4,
            int i5) {
        this.uiState = uniWindowSize;
        this.content = twoArgFunction;
        this.onAction = function0;
        this.isEnabled = z;
        this.onOpen = function02;
        this.onClose = function03;
        this.onRefresh = function04;
        this.onSave = function05;
        this.onDelete = function06;
        this.onReset = function07;
        this.onShare = function08;
        this.onSelect = oneArgFunction;
        this.onEdit = function09;
        this.onDone = function010;
        this.isLoading = z2;
        this.hasError = z3;
        this.isVisible = z4;
        this.isActive = z5;
        this.mode = observationStatusBundle;
        this.onCancel = function011;
        this.target = alignmentMode;
        this.isRunning = z6;
        this.listState = listState;
        this.isTracking = z7;
        this.title = function012;
        this.label = str;
        this.isCompact = z8;
        this.isWide = z9;
        this.isDark = z10;
        this.action = actionKind;
        this.viewModel = scopeViewModel;
        this.isEmpty = z11;
        this.onFilter = function013;
        this.isSelected = z12;
        this.onSort = function014;
        this.listState2 = listState2;
        this.items = list;
        this.header = savedImage;
        this.isBusy = z13;
        this.onPick = oneArgFunction2;
        this.chartData = chartData;
        this.sizes = coordinate;
        this.settings = magnifyModeButtonState;
        this.flags = i;
        this.extraFlags = i2;
        this.moreFlags = i3;
        this.evenMoreFlags = i4;
        this.lastFlags = i5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Forcing the low bit on the first word makes the page recompose even if its arguments
        // look unchanged.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
        int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.moreFlags);
        int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.evenMoreFlags);
        int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.lastFlags);
        // action and settings are read into locals before the others, yet they still go in as the
        // 30th and 43rd arguments; only the argument order of the call matters.
        ActionKind actionKind = this.action;
        MagnifyModeButtonState magnifyModeButtonState = this.settings;
        UniWindowSize uniWindowSize = this.uiState;
        kotlin.jvm.functions.Function2 twoArgFunction = this.content;
        Function0 function0 = this.onAction;
        boolean z = this.isEnabled;
        Function0 function02 = this.onOpen;
        Function0 function03 = this.onClose;
        Function0 function04 = this.onRefresh;
        Function0 function05 = this.onSave;
        Function0 function06 = this.onDelete;
        Function0 function07 = this.onReset;
        Function0 function08 = this.onShare;
        Function1 oneArgFunction = this.onSelect;
        Function0 function09 = this.onEdit;
        Function0 function010 = this.onDone;
        boolean z2 = this.isLoading;
        boolean z3 = this.hasError;
        boolean z4 = this.isVisible;
        boolean z5 = this.isActive;
        ObservationStatusBundle observationStatusBundle = this.mode;
        Function0 function011 = this.onCancel;
        AlignmentMode alignmentMode = this.target;
        boolean z6 = this.isRunning;
        ListState listState = this.listState;
        boolean z7 = this.isTracking;
        Function0 function012 = this.title;
        String str = this.label;
        boolean z8 = this.isCompact;
        boolean z9 = this.isWide;
        boolean z10 = this.isDark;
        ScopeViewModel scopeViewModel = this.viewModel;
        boolean z11 = this.isEmpty;
        Function0 function013 = this.onFilter;
        boolean z12 = this.isSelected;
        Function0 function014 = this.onSort;
        ListState listState2 = this.listState2;
        List list = this.items;
        SavedImage savedImage = this.header;
        boolean z13 = this.isBusy;
        Function1 oneArgFunction2 = this.onPick;
        ChartData chartData = this.chartData;
        Coordinate coordinate = this.sizes;
        // Arguments follow the constructor order exactly, with the Composer and the five refreshed
        // flag words appended. Any new captured value needs a field, a constructor parameter and a
        // slot here at the matching position.
        ObservationPageKt.observationPagePreviewable(uniWindowSize, twoArgFunction, function0, z, function02, function03, function04, function05, function06, function07, function08, oneArgFunction, function09, function010, z2, z3, z4, z5, observationStatusBundle, function011, alignmentMode, z6, listState, z7, function012, str, z8, z9, z10, actionKind, scopeViewModel, z11, function013, z12, function014, listState2, list, savedImage, z13, oneArgFunction2, chartData, coordinate, magnifyModeButtonState, composer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3, iUpdateChangedFlags4, iUpdateChangedFlags5);
        return Unit.INSTANCE;
    }
}
