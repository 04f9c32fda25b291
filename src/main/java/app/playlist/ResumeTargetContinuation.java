/*
 * Holds the suspended state of EnvisionPlaylistLoader.sendDescriptor, keeping an ItemDescRequest,
 * a PlaylistClient, a DeviceSession and two ints across suspension. On resume it stores the
 * result, sets the sign bit of label to flag the resumption and calls sendDescriptor again with
 * three null arguments and itself.
 */
package app.playlist;

import app.envision.session.DeviceSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader;
import device.protocol.ItemDescRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeTargetContinuation extends ContinuationImpl {
    public ItemDescRequest L$0;
    public PlaylistClient L$1;
    public DeviceSession L$2;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final EnvisionPlaylistLoader this$0;

    public ResumeTargetContinuation(EnvisionPlaylistLoader envisionPlaylistLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = envisionPlaylistLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendDescriptor(null, null, null, this);
    }
}
