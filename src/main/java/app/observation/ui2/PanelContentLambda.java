/*
 * Recomposition callback that re-invokes ObservationScreens.operatorMode with the twenty-eight
 * values it captured. The constructor stores each argument in a field, and invoke passes them back
 * in the same order, together with the Composer supplied by the runtime. Three change-flag words
 * are kept because operatorMode takes three change-flag parameters after the Composer, and each is
 * refreshed before the call.
 */
package app.observation.ui2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.observation.ActionKind;
import app.observation.AlignmentMode;
import app.observation.MagnifyModeButtonState;
import app.observation.ObservationStatusBundle;
import app.observation.ScopeViewModel;
import app.observation.VisionViewModel;
import app.onboarding2.UniWindowSize;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class PanelContentLambda implements Function2 {

    /**
     * Passed first to operatorMode. Its type is Modifier.Companion, so only the empty modifier
     * object can be stored here.
     */
    public final Modifier.Companion modifier;

    public final boolean enabled;

    public final UniWindowSize uiState;

    public final Function0 onBack;

    public final Function0 onSearch;

    public final Function0 onClear;

    public final Function0 onRetry;

    public final Function0 onSave;

    public final Function0 onDelete;

    public final Function0 onReset;

    public final Function0 onShare;

    public final Function0 onEdit;

    public final Function0 onClose;

    /**
     * The only one-argument callback; every other callback field is a Function0.
     */
    public final Function1 onSelect;

    public final boolean isLoading;

    public final boolean hasError;

    public final boolean isVisible;

    public final boolean isActive;

    public final boolean isEnabledFlag;

    public final ObservationStatusBundle mode;

    public final AlignmentMode target;

    public final boolean isRunning;

    public final boolean isConnected;

    public final boolean isTracking;

    public final ActionKind action;

    public final ScopeViewModel viewModel;

    public final VisionViewModel controller;

    public final MagnifyModeButtonState settings;

    /**
     * Change bits for the first group of operatorMode's arguments; invoke sets the low bit on this
     * word before refreshing it.
     */
    public final int flags;

    /**
     * This word and moreFlags go through updateChangedFlags unchanged, without the low bit that
     * flags receives.
     */
    public final int extraFlags;

    public final int moreFlags;

    /**
     * Parameters map in order onto the fields; the three trailing ints become flags, extraFlags
     * and moreFlags.
     */
    public PanelContentLambda(
            Modifier.Companion companion,
            boolean z,
            UniWindowSize uniWindowSize,
            Function0 function0,
            Function0 function02,
            Function0 function03,
            Function0 function04,
            Function0 function05,
            Function0 function06,
            Function0 function07,
            Function0 function08,
            Function0 function09,
            Function0 function010,
            Function1 oneArgFunction,
            boolean z2,
            boolean z3,
            boolean z4,
            boolean z5,
            boolean z6,
            ObservationStatusBundle observationStatusBundle,
            AlignmentMode alignmentMode,
            boolean z7,
            boolean z8,
            boolean z9,
            ActionKind actionKind,
            ScopeViewModel scopeViewModel,
            VisionViewModel visionViewModel,
            MagnifyModeButtonState magnifyModeButtonState,
            int i,
            int i2,
            int i3) {
        this.modifier = companion;
        this.enabled = z;
        this.uiState = uniWindowSize;
        this.onBack = function0;
        this.onSearch = function02;
        this.onClear = function03;
        this.onRetry = function04;
        this.onSave = function05;
        this.onDelete = function06;
        this.onReset = function07;
        this.onShare = function08;
        this.onEdit = function09;
        this.onClose = function010;
        this.onSelect = oneArgFunction;
        this.isLoading = z2;
        this.hasError = z3;
        this.isVisible = z4;
        this.isActive = z5;
        this.isEnabledFlag = z6;
        this.mode = observationStatusBundle;
        this.target = alignmentMode;
        this.isRunning = z7;
        this.isConnected = z8;
        this.isTracking = z9;
        this.action = actionKind;
        this.viewModel = scopeViewModel;
        this.controller = visionViewModel;
        this.settings = magnifyModeButtonState;
        this.flags = i;
        this.extraFlags = i2;
        this.moreFlags = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the first flag word gets the forced-recomposition bit; the other two are refreshed
        // as they are.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags);
        int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.moreFlags);
        // A few fields are copied into locals first while the call below reads the rest straight
        // from this; the values passed are the same either way.
        ActionKind actionKind = this.action;
        MagnifyModeButtonState magnifyModeButtonState = this.settings;
        Function1 oneArgFunction = this.onSelect;
        // Argument order must match operatorMode's signature exactly. Ten consecutive Function0
        // callbacks and several runs of booleans share a type, so swapping two neighbours would
        // still compile yet wire the wrong handler or flag.
        ObservationScreens.operatorMode(
                this.modifier, this.enabled, this.uiState, this.onBack, this.onSearch, this.onClear, this.onRetry, this.onSave,
                this.onDelete, this.onReset, this.onShare, this.onEdit, this.onClose, oneArgFunction, this.isLoading,
                this.hasError, this.isVisible, this.isActive, this.isEnabledFlag, this.mode, this.target, this.isRunning,
                this.isConnected, this.isTracking, actionKind, this.viewModel, this.controller, magnifyModeButtonState,
                composer, iUpdateChangedFlags, iUpdateChangedFlags2, iUpdateChangedFlags3);
        return Unit.INSTANCE;
    }
}
