/*
 * Formats a stored time with its label, copies the result to the clipboard under the clip label
 * "Time", and then shows a Success-level "Time copied" message through the stored scope and
 * states.
 */
package app.debug2;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class CopyTimeAction implements Function0 {
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState logState;
    public final MutableState messageState;
    /**
     * The time and label are fixed at construction, so each invocation formats the same values
     * again.
     */
    public final long timeMillis;
    public final String label;
    public final MutableState toastState;

    public CopyTimeAction(String str, long j, Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.label = str;
        this.timeMillis = j;
        this.context = context;
        this.scope = coroutineScope;
        this.logState = mutableState;
        this.toastState = mutableState2;
        this.messageState = mutableState3;
    }

    @Override
    public final Object invoke() {
        String text = DebugMenuComponents.formatTime(this.timeMillis, this.label);
        // Copying comes before the message, so the message is reached only if copyToClipboard
        // returns normally.
        DebugMenuComponents.copyToClipboard(this.context, "Time", text);
        DebugMenuComponents.showDebugMessage(this.scope, this.logState, this.toastState, this.messageState, "Time copied", ActivityLifecycleListener.Success);
        return Unit.INSTANCE;
    }
}
