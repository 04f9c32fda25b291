/*
 * Restarts the username choice composables when Compose recomposes a scope. invoke re-enters the
 * function picked by classId with the same view model, completion callback and saved change flags.
 * Case 0 reruns Content, case 1 reruns HandleNavigation and any other value reruns the full
 * UsernameChoiceView.
 */
package ui.login.view;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.account2.UsernameViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposableLambda implements Function2 {
    public final int classId;
    public final UsernameViewModel $viewModel;
    public final Function0 $onComplete;
    public final int $$changed;

    public ScreenComposableLambda(UsernameViewModel viewModel, Function0 function0, int changedFlags, int i) {
        this.classId = i;
        this.$viewModel = viewModel;
        this.$onComplete = function0;
        this.$$changed = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int flags;
        int classId = this.classId;
        Composer composer = (Composer) p1;
        Integer force = (Integer) p2;
        switch (classId) {
            case 0:
                // The force argument is only dereferenced, which throws if it is null; its value
                // plays no part, matching the getClass checks in the other cases.
                force.intValue();
                // OR-ing in 1 forces the re-entered call to recompose instead of skipping.
                flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                UsernameChoiceViewKt.Content(this.$viewModel, this.$onComplete, composer, flags);
                return Unit.INSTANCE;
            case 1:
                force.getClass();
                flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                UsernameChoiceViewKt.HandleNavigation(this.$viewModel, this.$onComplete, composer, flags);
                return Unit.INSTANCE;
            default:
                force.getClass();
                flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                UsernameChoiceViewKt.UsernameChoiceView(this.$viewModel, this.$onComplete, composer, flags);
                return Unit.INSTANCE;
        }
    }
}
