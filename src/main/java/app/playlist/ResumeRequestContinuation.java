/*
 * Holds the suspended state of EnvisionPlaylistLoader.sendWithRetry, keeping a String, a
 * DeviceSession, a Function1 and an int across suspension. On resume it saves the result, sets
 * label's sign bit as a resumption flag and calls sendWithRetry again with three nulls and itself.
 */
package app.playlist;

import app.envision.session.DeviceSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeRequestContinuation extends ContinuationImpl {
    public String L$0;
    public DeviceSession L$1;
    public kotlin.jvm.functions.Function1 L$2;
    public int I$0;
    public Object result;
    public int label;
    public final EnvisionPlaylistLoader this$0;

    public ResumeRequestContinuation(EnvisionPlaylistLoader envisionPlaylistLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = envisionPlaylistLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendWithRetry(null, null, null, this);
    }
}
