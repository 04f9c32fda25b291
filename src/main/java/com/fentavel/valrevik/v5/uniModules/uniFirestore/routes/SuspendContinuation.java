/*
 * Continuation for UniFirestoreRouter.setMarketingPreference, holding its owner, the last result
 * and the label state. When resumed, invokeSuspend stores the incoming result and calls
 * setMarketingPreference again with null, false and this continuation.
 */
package com.fentavel.valrevik.v5.uniModules.uniFirestore.routes;

    public final class SuspendContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
        public Object result;
        public int label;
        public final UniFirestoreRouter owner;

        public SuspendContinuation(UniFirestoreRouter uniFirestoreRouter, kotlin.coroutines.jvm.internal.ContinuationImpl $completion) {
            super($completion);
            this.owner = uniFirestoreRouter;
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            this.result = $result;
            // ORing with Integer.MIN_VALUE sets only the top bit, so the lower bits of label are
            // kept.
            this.label |= Integer.MIN_VALUE;
            return owner.setMarketingPreference(null, false, this);
        }
    }
