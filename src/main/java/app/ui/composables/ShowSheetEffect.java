/*
 * Coroutine body that opens a sheet when the visibility flag is set and the article being
 * presented belongs to the captured HomeSheetKind. It reads two State values and writes only to
 * sheetVisible, which it can set to true but never to false.
 */
package app.ui.composables;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.uni.models.HomeSheetKind;
import app.uni.models.UniWhatsNewArticle;
import app.ui.scaffold.EvUtils;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class ShowSheetEffect extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HomeSheetKind screen;
    public final State<Boolean> sheetVisibleState;
    public final State<UniWhatsNewArticle> presentationState;
    public final MutableState<Boolean> sheetVisible;

    public ShowSheetEffect(HomeSheetKind screen, State<Boolean> sheetVisibleState, State<UniWhatsNewArticle> presentationState, MutableState<Boolean> sheetVisible, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.screen = screen;
        this.sheetVisibleState = sheetVisibleState;
        this.presentationState = presentationState;
        this.sheetVisible = sheetVisible;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The value argument is ignored; the copy carries the same four captured fields plus the
        // new continuation.
        ShowSheetEffect self = this;
        return new ShowSheetEffect(self.screen, self.sheetVisibleState, self.presentationState, self.sheetVisible, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a fresh copy bound to the new continuation and runs it straight away.
        // It returns Unit.INSTANCE whatever happens.
        ShowSheetEffect effect = (ShowSheetEffect) create((CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        effect.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure, before any state is read.
        ResultKt.throwOnFailure(result);
        // Nothing happens unless the visibility state is already true when the body runs.
        if (this.sheetVisibleState.getValue().booleanValue()) {
            UniWhatsNewArticle article = this.presentationState.getValue();
            // A null article yields a null kind, and the identity comparison below then matches
            // only when screen is also null.
            HomeSheetKind kind = article != null ? article.getCategory() : null;
            HomeSheetKind target = this.screen;
            if (kind == target) {
                // Logs the match with the screen name under the AppWhatsNew category before
                // setting the state to true.
                MapHelpers.logInfo(AppLogger.instance, "[ContextualArticlePresenter] isPresenting=true for screen=" + target + ", showing sheet", LogCategory.AppWhatsNew);
                this.sheetVisible.setValue(Boolean.TRUE);
            }
        }
        return Unit.INSTANCE;
    }
}
