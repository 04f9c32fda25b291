/*
 * Wraps one call to QuaratorSearchComponents.hideKeyboardAndClearFocus as a zero-argument callback
 * that can be handed to a click or action handler. The constructor captures the keyboard
 * controller, focus manager, haptic feedback and two mutable states once. Each invoke passes them
 * in the same order, so the helper sees whatever the states hold at that moment.
 */
package app.search;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Zero-argument callback that passes its five captured objects to
 * QuaratorSearchComponents.hideKeyboardAndClearFocus on every call and returns the Unit
 * singleton.
 */
public final class FocusClearAction implements Function0 {
    /**
     * Any int is accepted; because all branches are identical, its value never changes the
     * outcome.
     */
    public final int kind;
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;
    public final HapticFeedback hapticFeedback;
    /**
     * These are the same MutableState references the caller created, so the helper reads and
     * writes the caller's live state.
     */
    public final MutableState state;
    public final MutableState secondState;

    /**
     * kind comes last here although it is declared first; state must precede secondState, since
     * the helper receives them in that order.
     */
    public FocusClearAction(SoftwareKeyboardController softwareKeyboardController, 
        FocusManager focusManager, HapticFeedback hapticFeedback,
        MutableState state, MutableState secondState, int kind) {
        this.kind = kind;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.hapticFeedback = hapticFeedback;
        this.state = state;
        this.secondState = secondState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every kind performs the same action
        switch (this.kind) {
            case 0:
                QuaratorSearchComponents.hideKeyboardAndClearFocus(
                    this.keyboardController, this.focusManager, this.hapticFeedback, this.state, this.secondState
                );
                return Unit.INSTANCE;
            case 1:
                QuaratorSearchComponents.hideKeyboardAndClearFocus(
                    this.keyboardController, this.focusManager, this.hapticFeedback, this.state, this.secondState
                );
                return Unit.INSTANCE;
            default:
                QuaratorSearchComponents.hideKeyboardAndClearFocus(
                    this.keyboardController, this.focusManager, this.hapticFeedback, this.state, this.secondState
                );
                return Unit.INSTANCE;
        }
    }

}
