package app.envision.session;

import reflect.StringUtils;

/**
 * Frame for the static awaitFirst; it captures no receiver.
 */
public final class AwaitStepCont extends la.c {
    public int label;
    public Object result;

    public AwaitStepCont(ja.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StringUtils.awaitFirst(null, null, this);
    }
}
