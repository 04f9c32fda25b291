/*
 * Holds the suspended state of PlaylistClient.requestItemAck, with a Command kept across
 * suspension. On resume it saves the result, sets label's sign bit and calls requestItemAck again
 * with two nulls, a zero short and itself.
 */
package app.playlist;

import device.protocol.Command;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestItemAckContinuation extends ContinuationImpl {
    public Command L$0;
    public Object result;
    public int label;
    public final PlaylistClient this$0;

    public RequestItemAckContinuation(PlaylistClient playlistClient, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = playlistClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestItemAck(null, null, (short) 0, this);
    }
}
