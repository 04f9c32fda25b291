/*
 * Holds the suspended state of EnvisionPlaylistLoader.loadPlaylist. Across suspension it keeps a
 * PlaylistDefinition, a PlaylistClient, a DeviceSession, a String, a LoadProgress, two untyped
 * objects, a PlaylistEntry, a long and a short. On resume it stores the result, sets label's sign
 * bit and calls the static loadPlaylist again, with the loader as first argument, three nulls and
 * itself.
 */
package app.playlist;

import app.envision.session.DeviceSession;
import com.fentavel.valrevik.v5.uniModules.ralbeNia.playlist.EnvisionPlaylistLoader;
import device.protocol.PlaylistDefinition;
import device.protocol.PlaylistEntry;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumePlaybackContinuation extends ContinuationImpl {
    public PlaylistDefinition L$0;
    public PlaylistClient L$1;
    public DeviceSession L$2;
    public String L$3;
    public LoadProgress L$4;
    public Object L$5;
    public Object L$6;
    public PlaylistEntry L$7;
    public long J$0;
    public short S$0;
    public Object result;
    public int label;
    public final EnvisionPlaylistLoader this$0;

    public ResumePlaybackContinuation(EnvisionPlaylistLoader envisionPlaylistLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = envisionPlaylistLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return EnvisionPlaylistLoader.loadPlaylist(this.this$0, null, null, null, this);
    }
}
