package app.envision.session;

import reflect.StringUtils;

/**
 * Frame for the static awaitSecond, keeping only deviceSession between suspensions.
 */
public final class ObserveStepCont extends la.c {
    public int label;
    public Object result;
    public DeviceSession deviceSession;

    public ObserveStepCont(ja.d_2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StringUtils.awaitSecond(null, this);
    }
}
