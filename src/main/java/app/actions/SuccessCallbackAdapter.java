/*
 * Forwards a successful Play services task result to a target chosen by kind: kind 0 passes it to
 * a DataListener, and any other kind completes a TaskCompletionSource with it.
 */
package app.actions;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.callbacks.DataListener;

public final class SuccessCallbackAdapter implements OnSuccessListener {
    public final int kind;
    public final Object target;

    public SuccessCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (kind) {
            case 0:
                ((DataListener) this.target).invoke(obj);
                return;
            default:
                ((TaskCompletionSource) this.target).setResult(obj);
                return;
        }
    }
}
