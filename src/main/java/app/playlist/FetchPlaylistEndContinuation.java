/*
 * Holds the suspended state of PlaylistClient.fetchPlaylistEnd: a Command and a PacketDecoder kept
 * across suspension, the resumed result and label. On resume it stores the result, sets label's
 * sign bit and calls fetchPlaylistEnd again with itself.
 */
package app.playlist;

import pf.protocol.PacketDecoder;
import device.protocol.Command;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPlaylistEndContinuation extends ContinuationImpl {
    public Command L$0;
    public PacketDecoder L$1;
    public Object result;
    public int label;
    public final PlaylistClient this$0;

    public FetchPlaylistEndContinuation(PlaylistClient playlistClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchPlaylistEnd(this);
    }
}
