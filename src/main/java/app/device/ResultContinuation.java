package app.device;

import coroutineimpl.Continuation2;

public final class ResultContinuation extends Continuation2 {
        public Object result;
        public int label;
        public final DeviceLogic owner;

        public ResultContinuation(DeviceLogic deviceLogic,
            Continuation2 continuation) {
            super(continuation);
            this.owner = deviceLogic;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Setting the sign bit marks this continuation as resumed, so drainQueue continues its
            // state machine with this object.
            this.label |= Integer.MIN_VALUE;
            return DeviceLogic.drainQueue(this.owner,
                this);
        }
    }
