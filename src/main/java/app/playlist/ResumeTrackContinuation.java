/*
 * Holds the suspended state of EnvisionPlaylistLoader.clearPlaylist, including a UniDevice kept
 * across suspension. On resume it stores the result, sets the sign bit of label as a resumption
 * flag and calls clearPlaylist again with a null first argument and itself.
 */
package app.playlist;

import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader;
import device.UniDevice;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeTrackContinuation extends ContinuationImpl {
    public UniDevice L$0;
    public Object result;
    public int label;
    public final EnvisionPlaylistLoader this$0;

    public ResumeTrackContinuation(EnvisionPlaylistLoader envisionPlaylistLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = envisionPlaylistLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearPlaylist(null, this);
    }
}
