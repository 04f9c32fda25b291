/*
 * Runs a stored debug action and then reports it through DebugMenuComponents, using the coroutine
 * scope and three mutable states held here. The kind value picks only the text and which call
 * reports it: showMessage for plain notices, and showDebugMessage with an
 * ActivityLifecycleListener level for the rest. In every case except 5 the action runs first and
 * its result is ignored. In case 5 an Info message comes first, and the action's numeric result
 * decides whether an Error message follows.
 */
package app.debug2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class CommandSendAction implements Function0 {
    // Selects which debug action runs and which message is shown afterwards
    public final int kind;
    /**
     * The scope and all three states are only passed on, always in the order log, toast, message,
     * to whichever message call the kind selects.
     */
    public final MutableState logState;
    public final MutableState messageState;
    /**
     * For kind 5 this must return a Number, because the result is cast. Every other kind discards
     * the result.
     */
    public final Function0 action;
    public final CoroutineScope scope;
    public final MutableState toastState;

    public CommandSendAction(Function0 function0, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.action = function0;
        this.scope = coroutineScope;
        this.logState = mutableState;
        this.toastState = mutableState2;
        this.messageState = mutableState3;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 3 behave identically, and so do kinds 11 and 12. The default branch handles
        // 17 and any value outside 0 to 16, negatives included.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Command sent");
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Command sent");
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Command sent");
                return Unit.INSTANCE;
            case 3:
                this.action.invoke();
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Command sent");
                return Unit.INSTANCE;
            case 4:
                this.action.invoke();
                // This branch only reports a copied token, so any copying has to happen inside the
                // action.
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Token copied", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 5:
                // Unlike the other kinds, the message is shown before the action is invoked.
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Preparing log files...", ActivityLifecycleListener.Info);
                // For example, a result of 3 leaves only the Info message, while 0 adds the Error
                // message after it. A null result fails in intValue, and a non-Number result fails
                // in the cast.
                if (((Number) this.action.invoke()).intValue() == 0) {
                    DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "No log files available", ActivityLifecycleListener.Error);
                }
                return Unit.INSTANCE;
            case 6:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "App logs cleared", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 7:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Preferences reset", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 8:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Contextual articles reset", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 9:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "What's New reset", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 10:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Image cache cleared", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 11:
                this.action.invoke();
                // Kinds 11 and 12 only announce that a check has started; no result is read here.
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Checking\u2026 result in a toast + logcat APP_ENVISION_UPDATE");
                return Unit.INSTANCE;
            case 12:
                this.action.invoke();
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Checking\u2026 result in a toast + logcat APP_ENVISION_UPDATE");
                return Unit.INSTANCE;
            case 13:
                this.action.invoke();
                // The text is fixed and does not reflect what the action actually did.
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "showPOILabels = true", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 14:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Terrain data resent", ActivityLifecycleListener.Info);
                return Unit.INSTANCE;
            case 15:
                this.action.invoke();
                DebugMenuComponents.showMessage(this.scope, this.logState, this.toastState, this.messageState, "Diagnostic complete - check logs");
                return Unit.INSTANCE;
            case 16:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Mappings repaired", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "All mappings cleared", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
        }
    }
}
