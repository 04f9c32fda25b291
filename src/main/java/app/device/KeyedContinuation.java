/*
 * Continuation state object for DeviceLogic.connectWithTimeout, holding a device id and key
 * alongside the latest result and the resume label.
 */
package app.device;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import deviceids.DeviceId;

public final class KeyedContinuation extends ContinuationImpl {
        public DeviceId deviceId;
        public String key;
        public Object result;
        public int label;
        public final DeviceLogic owner;

        public KeyedContinuation(DeviceLogic deviceLogic,
            Continuation continuation) {
            super(continuation);
            this.owner = deviceLogic;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            this.result = obj;
            // Marks the label with its sign bit before re-entering connectWithTimeout with this
            // same object as the continuation.
            this.label |= Integer.MIN_VALUE;
            return owner.connectWithTimeout(null, this);
        }
    }
