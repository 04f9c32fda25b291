/*
 * Adapts several scheduling targets to the Executor interface, with the kind set at construction
 * deciding how the delegate is cast in execute. The no-argument constructor posts to a main-looper
 * Handler, and the Looper constructor posts to a zzi built on that looper. The two-argument
 * constructor accepts any delegate, and its kind must match the delegate's type, or execute fails
 * with ClassCastException.
 */
package app.firmware.update;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.base.zau;
import com.google.android.gms.internal.common.zzi;

import app.indicator.ArcIndicatorKt;

import app.concurrent.WrappedRunnable;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class PostingExecutor implements Executor {
    public final Object delegate;
    public final int kind;

    public PostingExecutor() {
        this.kind = 0;
        this.delegate = new Handler(Looper.getMainLooper());
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((Handler) this.delegate).post(runnable);
                return;
            case 1:
                ((zzi) this.delegate).post(runnable);
                return;
            case 2:
                ((zau) this.delegate).post(runnable);
                return;
            case 3:
                ((ArcIndicatorKt) this.delegate).zzl().schedule(runnable);
                return;
            default:
                // Kinds above 3 wrap the task in a WrappedRunnable before handing it to the
                // ExecutorService.
                WrappedRunnable wrappedRunnable = new WrappedRunnable(2, runnable);
                ((ExecutorService) this.delegate).execute(wrappedRunnable);
                return;
        }
    }

    public PostingExecutor(Looper looper) {
        this.kind = 1;
        this.delegate = new zzi(looper);
    }

    public PostingExecutor(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }
}
