/*
 * Saved state for a suspended GuidedTourSession.awaitBannerAudio call, keeping an
 * ArticleAudioTrack, a CompletableDeferred and a boxed start time across the suspension. Resuming
 * stores the value, sets label's sign bit and calls the static awaitBannerAudio with the session
 * and this object.
 */
package app.tour2;

import app.uni.models.ArticleAudioTrack;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;

public final class TimerContinuation extends ContinuationImpl {
    public ArticleAudioTrack track;
    public CompletableDeferred deferred;
    public Long startTime;
    public Object result;
    public int label;
    public final GuidedTourSession this$0;

    public TimerContinuation(GuidedTourSession session, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = session;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return GuidedTourSession.awaitBannerAudio(this.this$0, this);
    }
}
