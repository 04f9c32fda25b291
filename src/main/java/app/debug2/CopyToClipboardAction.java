/*
 * Shows a Success-level "Copied to clipboard" message through
 * DebugMenuComponents.showDebugMessage, using a stored scope and three mutable states. It copies
 * nothing itself, so whatever text the message refers to must already be on the clipboard when it
 * is invoked. The kind value changes nothing, because cases 0 to 5 and the default make the same
 * call.
 */
package app.debug2;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class CopyToClipboardAction implements Function0 {
    /**
     * Any int is accepted here, negatives included, and every value gives the same result.
     */
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState logState;
    public final MutableState messageState;
    public final MutableState toastState;

    /**
     * The three states are stored as log, toast and message, and invoke passes them back in that
     * same order.
     */
    public CopyToClipboardAction(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.kind = i;
        this.scope = coroutineScope;
        this.logState = mutableState;
        this.toastState = mutableState2;
        this.messageState = mutableState3;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 1:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 2:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 3:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 4:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            case 5:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
            default:
                DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Copied to clipboard", ActivityLifecycleListener.Success);
                return Unit.INSTANCE;
        }
    }
}
