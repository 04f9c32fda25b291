/*
 * Resets an assistance form. It hides the form, clears the held value, and clears the repository's
 * article and error states while setting loading back to false. Index 0 and every other index run
 * the same steps in the same order.
 */
package app.assistance;

public final class FormResetFunction implements kotlin.jvm.functions.Function0 {
    
    /**
     * Selects the switch branch in invoke, but both branches do the same work, so any value gives
     * the same reset.
     */
    public final int index;
    public final app.tour2.AssistanceRepository formState;
    public final androidx.compose.runtime.MutableState showState;
    public final androidx.compose.runtime.MutableState valueState;

    public FormResetFunction(app.tour2.AssistanceRepository formState, androidx.compose.runtime.MutableState showState, androidx.compose.runtime.MutableState valueState, int index) {
        
        this.index = index;
        this.formState = formState;
        this.showState = showState;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke() {
        
        switch(this.index) {
            case 0:
                // The same Boolean.FALSE instance is written to both the show state and the
                // loading state.
                Boolean bool = Boolean.FALSE;
                showState.setValue(bool);
                // The value state is set to null, so anything that reads it must accept null after
                // a reset.
                valueState.setValue(null);
                formState.getArticleState().setValue(null);
                formState.getErrorState().setValue(null);
                formState.getLoadingState().setValue(bool);
                return kotlin.Unit.INSTANCE;
            default:
                Boolean bool2 = Boolean.FALSE;
                showState.setValue(bool2);
                valueState.setValue(null);
                formState.getArticleState().setValue(null);
                formState.getErrorState().setValue(null);
                formState.getLoadingState().setValue(bool2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
