/*
 * Continuation state object through which a suspended DeviceLogic.drainQueue call is resumed,
 * holding the value it was resumed with and its label.
 */
package app.device;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
        public Object result;
        public int label;
        public final DeviceLogic owner;

        public ResultContinuation(DeviceLogic deviceLogic,
            Continuation continuation) {
            super(continuation);
            this.owner = deviceLogic;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // The sign bit on label is set before drainQueue is called again with this same object
            // as continuation.
            this.label |= Integer.MIN_VALUE;
            return DeviceLogic.drainQueue(this.owner,
                this);
        }
    }
