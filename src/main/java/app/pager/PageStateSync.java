/*
 * Copies the pager's current page into a MutableState as the matching FilterStep, run as a suspend
 * lambda in a coroutine scope. create builds a fresh instance sharing the same pager and state,
 * and invokeSuspend writes the value once without suspending.
 */
package app.pager;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PageStateSync extends SuspendLambda implements Function2<Object, Object, Object> {
        public final PagerState pagerState;
        public final MutableState pageState;

        public PageStateSync(PagerState pagerState, MutableState pageState, Continuation continuation2) {
            super(2, continuation2);
            this.pagerState = pagerState;
            this.pageState = pageState;
        }

        @Override
        public final Continuation create(Object obj, Continuation continuation2) {
            // The scope argument is ignored; only the captured pager and state carry over.
            return new PageStateSync(pagerState, pageState, continuation2);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            ((PageStateSync) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            // invoke discards whatever invokeSuspend returned and reports Unit.
            return Unit.INSTANCE;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // The page index doubles as FilterStep ordinal: page 2 selects FilterStep.values()[2],
            // and a page at or past the number of steps throws ArrayIndexOutOfBoundsException.
            pageState.setValue(FilterStep.values()[pagerState.getCurrentPage()]);
            return Unit.INSTANCE;
        }
    }
