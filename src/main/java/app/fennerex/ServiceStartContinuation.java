/*
 * invokeSuspend records the resumed value and sets the sign bit of label to mark a resume. It then
 * re-enters the static FenneRexService.start with the held service, 0 and this frame.
 */
package app.fennerex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for FenneRexService.start between suspension and resume.
 */
public final class ServiceStartContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FenneRexService service;

    public ServiceStartContinuation(final FenneRexService service, final ContinuationImpl continuation2) {
        super(continuation2);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return FenneRexService.start(this.service, 0, this);
    }
}
