/*
 * Holds the suspended state of PlaylistClient.fetchPlaylistInfo: a Command and a PacketDecoder
 * kept across suspension, the resumed result and label. On resume it records the result, sets the
 * sign bit of label and calls fetchPlaylistInfo again with itself.
 */
package app.playlist;

import pf.protocol.PacketDecoder;
import device.protocol.Command;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchPlaylistInfoContinuation extends ContinuationImpl {
    public Command L$0;
    public PacketDecoder L$1;
    public Object result;
    public int label;
    public final PlaylistClient this$0;

    public FetchPlaylistInfoContinuation(PlaylistClient playlistClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchPlaylistInfo(this);
    }
}
