/*
 * Turns one ObsaLin status snapshot into FocusHelperActivity state. It sets four booleans, the
 * current and saved focus step counts, and four text states: an error line, the two positions and
 * a focus-quality summary. The booleans are written before the texts because the error chain reads
 * isCapturing and isSaving back from the activity. lastFocusY, written here, is what
 * ClearFocusHelperFlag and SetFocusHelperActionTrue later send.
 */
package app.focus.actions;

import androidx.compose.runtime.MutableState;

import com.fentavel.valrevik.ui.settings.specialmenu.focuscontrol.FocusHelperActivity;
import com.fentavel.unicore.core.EVFocusPosition;
import com.fentavel.unicore.core.ObsaLin;

import androidx.compose.foundation.text.contextmenu.internal.k_2;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.discovery.ViewMode;
import app.text.StringConcat;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

/**
 * Copies one ObsaLin snapshot into the activity's fields and text states. create reuses the same
 * snapshot for every copy.
 */
public final class UpdateFocusStatus extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FocusHelperActivity activity;
    /**
     * The snapshot is only read here, never changed.
     */
    public final ObsaLin state;

    public UpdateFocusStatus(FocusHelperActivity focusHelperActivity, ObsaLin obsaLin, Continuation continuation2) {
        super(2, continuation2);
        this.activity = focusHelperActivity;
        this.state = obsaLin;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new UpdateFocusStatus(this.activity, this.state, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateFocusStatus create = (UpdateFocusStatus) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before any activity field changes, so a failed run leaves the
        // previous values in place.
        ResultKt.throwOnFailure(obj);
        ObsaLin obsaLin = this.state;
        boolean z = obsaLin.enabled;
        FocusHelperActivity focusHelperActivity = this.activity;
        focusHelperActivity.isCapturing = z;
        focusHelperActivity.isSaving = obsaLin.calibrated;
        focusHelperActivity.isPaused = obsaLin.systemState.isValid();
        // isFocusing needs both a connection and a pipeline mode of LIVE_VIEW or ENHANCED_VISION;
        // a connection in any other mode gives false.
        focusHelperActivity.isFocusing = obsaLin.isConnected() && (obsaLin.pipelineMode == ViewMode.LIVE_VIEW || obsaLin.pipelineMode == ViewMode.ENHANCED_VISION);
        EVFocusPosition eVFocusPosition = obsaLin.focusPosition;
        focusHelperActivity.lastFocusX = eVFocusPosition.currentSteps;
        // Saved steps go to lastFocusY, the value the power-mode commands send.
        focusHelperActivity.lastFocusY = eVFocusPosition.savedSteps;
        MutableState mutableState = focusHelperActivity.errorMessage;
        // The checks run in order and the first that fails picks the message. For example, a
        // snapshot that is connected and enabled but not calibrated gets the text naming its scope
        // model.
        if (!obsaLin.isConnected()) {
            str = "Not connected";
        } else if (!focusHelperActivity.isCapturing) {
            str = "Not Operator";
        } else if (!focusHelperActivity.isSaving) {
            str = StringConcat.concat("Not connected to scope with focus motor capabilities (current model: ", obsaLin.scopeModel.name, ")");
        } else {
            // MIN_VALUE marks a flag word that holds no value
            long j = obsaLin.systemState.flags;
            // Warns only when the flag word holds a value and has the 4194304 bit set; otherwise
            // the error text is empty.
            if (j != Long.MIN_VALUE && (j & 4194304) == 4194304) {
                str = "Warning: Optical buttress reach!!!";
            } else {
                str = "";
            }
        }
        mutableState.setValue(str);
        // Both position texts read the snapshot directly; they show the same step counts just
        // stored in lastFocusX and lastFocusY.
        focusHelperActivity.focusPositionText.setValue("Current focus position: " + ((int) obsaLin.focusPosition.currentSteps));
        focusHelperActivity.lastSavedText.setValue("Last saved position: " + ((int) obsaLin.focusPosition.savedSteps));
        int i = obsaLin.visualState.flags;
        String str2 = "";
        // Each bit is tested on its own and appends its own line, so several can be listed. For
        // example, flags 3 give a Bad Coma line followed by a Bad Focus line, because bit 2 is
        // checked before bit 1.
        if (i != Integer.MIN_VALUE && (i & 2) == 2) {
            str2 = "\n- Bad Coma";
        }
        if (i != Integer.MIN_VALUE && (i & 1) == 1) {
            str2 = str2.concat("\n- Bad Focus");
        }
        if (i != Integer.MIN_VALUE && (i & 4) == 4) {
            str2 = k_2.o(str2, "\n- Not enough stars");
        }
        // The added lines are shown as they are. With none, an invalid system state gives "???"
        // and a valid one gives "OK".
        if (str2.length() == 0) {
            str2 = !obsaLin.systemState.isValid() ? "???" : "OK";
        }
        // Example: flags 0 with a valid system state give "Current focus is: OK"; flags 4 give the
        // text followed by the Not enough stars line.
        focusHelperActivity.currentFocusText.setValue("Current focus is: ".concat(str2));
        return Unit.INSTANCE;
    }
}
