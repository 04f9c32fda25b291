/*
 * Formats a stored time with its label and shares the result as "time_info.txt" with the title
 * "Share Time". Unlike CopyTimeAction, it shows no message afterwards.
 */
package app.debug2;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ShareTimeAction implements Function0 {
    public final String label;
    public final long timeMillis;
    public final Context context;

    public ShareTimeAction(String str, long j, Context context) {
        this.label = str;
        this.timeMillis = j;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        String text = DebugMenuComponents.formatTime(this.timeMillis, this.label);
        DebugMenuComponents.shareTextFile(this.context, "time_info.txt", text, "Share Time");
        return Unit.INSTANCE;
    }
}
