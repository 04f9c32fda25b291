/*
 * Callback that writes the metric-units flag on the given UnitPreferences: kind 0 sets it to true,
 * and any other kind sets it to false.
 */
package app.assistance;

public final class BooleanCallbackFunction implements kotlin.jvm.functions.Function0 {
    
    public final int kind;
    public final app.settings.state.UnitPreferences callback;

    public BooleanCallbackFunction(app.settings.state.UnitPreferences callback, int kind) {
        
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        
        switch(this.kind) {
            case 0:
                callback.setUseMetric(true);
                return kotlin.Unit.INSTANCE;
            // Any kind other than 0, including negative values, ends up here.
            default:
                callback.setUseMetric(false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
