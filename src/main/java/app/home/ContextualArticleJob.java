/*
 * Runs as a one-shot coroutine body. When the store reports that an article is being shown and the
 * current article belongs to the Home category, it logs that and sets the captured sheet-visible
 * state to true through HomeContentView.setPlanetDialogShown. create rebuilds the job with the
 * same store and state for a fresh continuation, and invoke runs that copy at once. The body never
 * suspends.
 */
package app.home;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.tour2.ContextualArticleStore;
import app.uni.models.HomeSheetKind;
import app.uni.models.UniWhatsNewArticle;
import kotlin.Unit;
import app.ui.scaffold.EvUtils;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ContextualArticleJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MutableState $sheetVisibleState$delegate;
    public final /* synthetic */ ContextualArticleStore $viewModel;

    public ContextualArticleJob(ContextualArticleStore contextualArticleStore, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = contextualArticleStore;
        this.$sheetVisibleState$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContextualArticleJob(this.$viewModel, this.$sheetVisibleState$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContextualArticleJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, so the checks below only run on a
        // normal start.
        ResultKt.throwOnFailure(obj);
        // Visibility is checked first, and the article is read only when it is true.
        if (((Boolean) this.$viewModel.getArticleVisibleState().getValue()).booleanValue()) {
            UniWhatsNewArticle article = (UniWhatsNewArticle) this.$viewModel.getCurrentArticleFlow().getValue();
            // A null current article yields a null category, which never equals Home, so no sheet
            // is shown.
            if ((article != null ? article.getCategory() : null) == HomeSheetKind.Home) {
                MapHelpers.logInfo(AppLogger.instance, "[HomeContentView] Contextual article onChange isPresenting=true, showing sheet", LogCategory.AppWhatsNew);
                HomeContentView.setPlanetDialogShown(this.$sheetVisibleState$delegate, true);
            }
        }
        return Unit.INSTANCE;
    }
}
