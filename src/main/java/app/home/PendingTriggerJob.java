/*
 * Coroutine body that shows a queued contextual article on Home when nothing else is open. It
 * reads two captured states, the pending trigger and the active sheet. Only when a trigger exists
 * and no sheet is active does it log the trigger name and ask the store to show what is queued for
 * the Home kind. The body never suspends.
 */
package app.home;

import androidx.compose.runtime.State;

import app.actions.ActiveSheet;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.tour2.ContextualArticleStore;
import app.uni.models.ContextualArticle;
import app.uni.models.HomeSheetKind;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import text.Strings;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class PendingTriggerJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ State $activeSheet$metadata$delegate;
    public final /* synthetic */ State $pendingTrigger$metadata$delegate;
    public final /* synthetic */ ContextualArticleStore $viewModel;

    public PendingTriggerJob(ContextualArticleStore contextualArticleStore, State state, State state2, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = contextualArticleStore;
        this.$pendingTrigger$metadata$delegate = state;
        this.$activeSheet$metadata$delegate = state2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Both states are passed on unchanged, so every copy reads the same live values when it
        // runs.
        State pendingTrigger = this.$pendingTrigger$metadata$delegate;
        State activeSheet = this.$activeSheet$metadata$delegate;
        return new PendingTriggerJob(this.$viewModel, pendingTrigger, activeSheet, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PendingTriggerJob pendingTriggerJob = (PendingTriggerJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unitValue = Unit.INSTANCE;
        // The body's result is dropped and Unit is returned directly, which matches because the
        // body always returns Unit.
        pendingTriggerJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ContextualArticle contextualArticle = (ContextualArticle) this.$pendingTrigger$metadata$delegate.getValue();
        // A null trigger means nothing is queued, and a non-null active sheet means Home is
        // covered; either case skips the call.
        if (contextualArticle != null && ((ActiveSheet) this.$activeSheet$metadata$delegate.getValue()) == null) {
            AppLogger appLogger = AppLogger.instance;
            // The trigger is read again for the log text, and the null check here yields a null
            // name rather than throwing.
            ContextualArticle contextualArticle2 = (ContextualArticle) this.$pendingTrigger$metadata$delegate.getValue();
            MapHelpers.logInfo(appLogger, Strings.concat("[HomeContentView] pendingTrigger=", contextualArticle2 != null ? contextualArticle2.name() : null, ", Home visible (no sheet) — calling showPendingIfAllowed(Home)"), LogCategory.AppWhatsNew);
            this.$viewModel.showQueuedFor(HomeSheetKind.Home);
        }
        return Unit.INSTANCE;
    }
}
