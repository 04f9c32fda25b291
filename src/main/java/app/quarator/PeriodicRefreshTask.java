/*
 * Runnable whose kind picks the job. Kind 0 pushes Theme.INSTANCE.now() into AppBarState and
 * reschedules itself, kind 1 calls zzhj.zzc(), and other kinds do nothing.
 */
package app.quarator;

import clock.Theme;

import com.google.android.gms.internal.measurement.zzhj;

public final class PeriodicRefreshTask implements Runnable {
    public final int kind;

    public PeriodicRefreshTask(int i) {
        this.kind = i;
    }

    private final void runTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AppBarState appBarState = AppBarState.INSTANCE;
                if (!AppBarState.manualMode) {
                    AppBarState.currentInstantFlow.setValue(Theme.INSTANCE.now());
                    appBarState.applyTimeUpdate();
                }
                // Reposts itself every 60 s even in manual mode, so the loop keeps running and
                // resumes updating as soon as manualMode turns false. Only removeCallbacks on
                // AppBarState.mainHandler stops it.
                AppBarState.mainHandler.postDelayed(this, 60000L);
                return;
            case 1:
                zzhj.zzc();
                return;
            default:
                return;
        }
    }
}
