/*
 * Pointer input handler for the lab settings screen that waits for gestures with Compose's
 * detectTapGestures. Double tap and long press both go to a LongPressHandler, which calls the view
 * model and plays haptic feedback. Press goes to a PressGestureHandler with label 0, and tap goes
 * to a LambdaFunction1.
 */
package app.settings.ui;

import android.app.Activity;

import androidx.compose.foundation.gestures.TapGestureDetectorKt;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import app.bindings.LambdaFunction1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.valrevik.LabSettingsViewModel;
import kotlin.Unit;

public final class TapGestureHandler implements PointerInputEventHandler {

    public final LabSettingsViewModel viewModel;

    public final Activity activity;

    public final HapticFeedback haptic;

    public TapGestureHandler(LabSettingsViewModel labSettingsViewModel, Activity activity, HapticFeedback hapticFeedback) {
        this.viewModel = labSettingsViewModel;
        this.activity = activity;
        this.haptic = hapticFeedback;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // Arguments follow the detectTapGestures order: onDoubleTap, onLongPress, onPress, onTap.
        // The PressGestureHandler starts without a continuation because its invoke builds a new
        // one per press.
        Object objDetectTapGestures = TapGestureDetectorKt.detectTapGestures(pointerInputScope, new LongPressHandler(this.viewModel, this.activity, this.haptic, 0), new LongPressHandler(this.viewModel, this.activity, this.haptic, 1), new PressGestureHandler(3, 0, (Continuation) null), new LambdaFunction1(7), continuation);
        // Passes the suspend marker back while detection is still waiting, so the caller resumes
        // later; otherwise Unit is returned.
        return objDetectTapGestures == CoroutineSingletons.COROUTINE_SUSPENDED ? objDetectTapGestures : Unit.INSTANCE;
    }
}
