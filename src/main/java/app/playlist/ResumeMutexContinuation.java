/*
 * Holds the suspended state of EnvisionPlaylistLoader.withPeripheralLock, keeping a Function1, a
 * Mutex and an int across suspension. On resume it stores the result, sets the sign bit of label
 * to flag the resumption and calls withPeripheralLock again with two null arguments and itself.
 */
package app.playlist;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ResumeMutexContinuation extends ContinuationImpl {
    public kotlin.jvm.functions.Function1 L$0;
    public Mutex L$1;
    public int I$0;
    public Object result;
    public int label;
    public final EnvisionPlaylistLoader this$0;

    public ResumeMutexContinuation(EnvisionPlaylistLoader envisionPlaylistLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = envisionPlaylistLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.withPeripheralLock(null, null, this);
    }
}
