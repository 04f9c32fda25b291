/*
 * Keeps a Context and a service behind lazyService$delegate, which KoinResolver resolves once,
 * under a lock, on first access.
 */
package app.status;

import android.content.Context;

import android.os.Build;
import android.os.Vibrator;
import android.os.VibratorManager;
import app.logging.MapHelpers;
import app.settings.KoinResolver;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

public final class StateManagerHolder {
    public final Context context;
    public final Object lazyService$delegate;

    public StateManagerHolder(Context context) {
        super();
        this.context = context;
        this.lazyService$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new KoinResolver(this, 14));
        // The vibrator, kind 17 of the R8-merged SwitchLambda, moved here.
        LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> {
            // From API 31 onward the default vibrator comes through VibratorManager; older
            // versions read the "vibrator" system service directly.
            if (Build.VERSION.SDK_INT >= 31) {
                return ((VibratorManager) context.getSystemService("vibrator_manager")).getDefaultVibrator();
            }
            return (Vibrator) context.getSystemService("vibrator");
        });
    }
}
