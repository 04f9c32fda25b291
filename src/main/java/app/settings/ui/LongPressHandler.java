/*
 * Gesture callback for the lab settings screen. It forwards a gesture to the view model's
 * long-press handling with the current activity, then plays long-press haptic feedback.
 * TapGestureHandler builds two of these, with kind 0 and 1, for the double-tap and long-press
 * slots of detectTapGestures.
 */
package app.settings.ui;

import android.app.Activity;

import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.hapticfeedback.HapticFeedbackType;

import kotlin.jvm.functions.Function1;
import app.valrevik.LabSettingsViewModel;
import kotlin.Unit;

public final class LongPressHandler implements Function1 {
    public final int kind;

    public final LabSettingsViewModel viewModel;
    public final Activity activity;
    public final HapticFeedback haptic;

    public LongPressHandler(LabSettingsViewModel labSettingsViewModel, Activity activity, HapticFeedback hapticFeedback, int i) {
        this.kind = i;
        this.viewModel = labSettingsViewModel;
        this.activity = activity;
        this.haptic = hapticFeedback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches run the same steps in the same order, so the feedback follows the view
        // model call. The Offset argument is not read.
        int longPress;
        switch (this.kind) {
            case 0:
                this.viewModel.handleLongPress(this.activity);
                longPress = HapticFeedbackType.Companion.getLongPress_5zf0vsI();
                this.haptic.performHapticFeedback_CdsT49E(longPress);
                return Unit.INSTANCE;
            default:
                this.viewModel.handleLongPress(this.activity);
                longPress = HapticFeedbackType.Companion.getLongPress_5zf0vsI();
                this.haptic.performHapticFeedback_CdsT49E(longPress);
                return Unit.INSTANCE;
        }
    }
}
