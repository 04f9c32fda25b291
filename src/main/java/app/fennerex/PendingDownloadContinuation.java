/*
 * Resume frame for FenneRexService.fetchPois. invokeSuspend saves the value it was resumed with,
 * sets the sign bit of label to mark a resume, and calls fetchPois again with itself.
 */
package app.fennerex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PendingDownloadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FenneRexService service;

    public PendingDownloadContinuation(final FenneRexService service, final ContinuationImpl continuation2) {
        super(continuation2);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.service.fetchPois(this);
    }
}
