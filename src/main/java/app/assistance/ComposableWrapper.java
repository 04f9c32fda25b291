/*
 * Adapts a supportReportCell call to the Function2 shape that Compose uses to restart a
 * composable. It keeps the captured arguments. When it is invoked with a Composer and an unused
 * int, it calls the cell again with those arguments.
 */
package app.assistance;

public final class ComposableWrapper implements kotlin.jvm.functions.Function2 {
    
    public final boolean enabled;
    public final boolean selected;
    public final boolean expanded;
    public final kotlin.jvm.functions.Function0 onClick;
    /**
     * Changed flags from the original call, reused for the restarted call.
     */
    public final int changed;

    public ComposableWrapper(boolean enabled, boolean selected, boolean expanded, kotlin.jvm.functions.Function0 onClick, int changed) {
        
        this.enabled = enabled;
        this.selected = selected;
        this.expanded = expanded;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Integer) obj2).intValue();
        // ORs 1 into the saved flags before updateChangedFlags adjusts them, the way Compose
        // restart lambdas do.
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        UniAssistanceScreenKt.supportReportCell(enabled, selected, expanded, onClick, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
