package app.pager;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;

import app.compose.lambda2.TwoArgFunction;

import app.coroutine2.Continuation2;

import app.ui.scaffold.EvUtils;

import app2.UnitValue;

import coroutineimpl.SuspendLambda2;

import coroutineintrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that copies the pager's current page into pageState as a FilterStep, without
 * suspending.
 */
public final class PageStateSync extends SuspendLambda2 implements TwoArgFunction {
        public final PagerState pagerState;
        public final MutableState pageState;

        public PageStateSync(PagerState pagerState, MutableState pageState, Continuation2 continuation2) {
            super(2, continuation2);
            this.pagerState = pagerState;
            this.pageState = pageState;
        }

        @Override
        public final Continuation2 create(Object obj, Continuation2 continuation2) {
            return new PageStateSync(pagerState, pageState, continuation2);
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            // Each call builds a fresh instance through create, so only the captured pager and
            // state objects are shared.
            PageStateSync pageStateSync = (PageStateSync) create((CoroutineScope) obj, (Continuation2) obj2);
            pageStateSync.invokeSuspend(UnitValue.INSTANCE);
            return UnitValue.INSTANCE;
        }

        @Override
        public final Object invokeSuspend(Object obj) {
            Object coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            EvUtils.throwIfFailure(obj);
            // The page index is used as a FilterStep ordinal, so page 2 maps to the third
            // constant. Page indices must stay within FilterStep.values().
            FilterStep filterStep = FilterStep.values()[pagerState.getCurrentPage()];
            pageState.setValue(filterStep);
            return UnitValue.INSTANCE;
        }
    }
