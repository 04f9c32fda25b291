/*
 * Holds the suspended state of EnvisionPlaylistLoader.select, keeping a PlaylistSelect and a
 * DeviceSession across suspension. On resume it stores the result, sets the sign bit of label and
 * calls the static select again, with the loader first, three null arguments and itself as
 * continuation.
 */
package app.playlist;

import app.envision.session.DeviceSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader;
import device.protocol.PlaylistSelect;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeReadingContinuation extends ContinuationImpl {
    public PlaylistSelect L$0;
    public DeviceSession L$1;
    public Object result;
    public int label;
    public final EnvisionPlaylistLoader this$0;

    public ResumeReadingContinuation(EnvisionPlaylistLoader envisionPlaylistLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = envisionPlaylistLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EnvisionPlaylistLoader.select(this.this$0, null, null, null, this);
    }
}
