package app.home;

import androidx.compose.runtime.State;

import app.actions.ActiveSheet;
import app.compose.lambda2.TwoArgFunction;
import app.coroutine2.Continuation2;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.tour2.ContextualArticleStore;
import app.uni.models.ContextualArticle;
import app.uni.models.HomeSheetKind;
import app2.UnitValue;
import app.ui.scaffold.EvUtils;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda2;
import text.Strings;

import kotlinx.coroutines.CoroutineScope;

/**
 * Asks the store to show its queued article for Home, only while a trigger is pending and no sheet
 * is active.
 */
public final class PendingTriggerJob extends SuspendLambda2 implements TwoArgFunction {
    public final /* synthetic */ State $activeSheet$metadata$delegate;
    public final /* synthetic */ State $pendingTrigger$metadata$delegate;
    public final /* synthetic */ ContextualArticleStore $viewModel;

    /**
     * The first State is the pending trigger and the second is the active sheet. create keeps that
     * order.
     */
    public PendingTriggerJob(ContextualArticleStore contextualArticleStore, State state, State state2, Continuation2 continuation) {
        this.$viewModel = contextualArticleStore;
        this.$pendingTrigger$metadata$delegate = state;
        this.$activeSheet$metadata$delegate = state2;
        super(2, continuation);
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        State pendingTrigger = this.$pendingTrigger$metadata$delegate;
        State activeSheet = this.$activeSheet$metadata$delegate;
        return new PendingTriggerJob(this.$viewModel, pendingTrigger, activeSheet, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PendingTriggerJob pendingTriggerJob = (PendingTriggerJob) create((CoroutineScope) obj, (Continuation2) obj2);
        UnitValue unitValue = UnitValue.INSTANCE;
        // The result is discarded, and Unit is always returned.
        pendingTriggerJob.invokeSuspend(unitValue);
        return unitValue;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        EvUtils.throwIfFailure(result);
        ContextualArticle contextualArticle = (ContextualArticle) this.$pendingTrigger$metadata$delegate.getValue();
        // A pending trigger with any active sheet waits. Nothing is shown until the sheet state
        // reads null.
        if (contextualArticle != null && ((ActiveSheet) this.$activeSheet$metadata$delegate.getValue()) == null) {
            AppLogger appLogger = AppLogger.instance;
            // The value is read again for the log. The null check keeps logging from failing even
            // though it was non-null just above.
            ContextualArticle contextualArticle2 = (ContextualArticle) this.$pendingTrigger$metadata$delegate.getValue();
            MapHelpers.logInfo(appLogger, Strings.concat("[HomeContentView] pendingTrigger=", contextualArticle2 != null ? contextualArticle2.name : null, ", Home visible (no sheet) — calling showPendingIfAllowed(Home)"), LogCategory.AppWhatsNew);
            this.$viewModel.showQueuedFor(HomeSheetKind.Home);
        }
        return UnitValue.INSTANCE;
    }
}
