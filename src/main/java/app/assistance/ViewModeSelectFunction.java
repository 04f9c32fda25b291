/*
 * Function0 with four actions chosen by index, each of which updates a Compose state and saves the
 * choice in UserPreferencesStore. Indices 0 and 1 store the InApp or Chrome browser mode. Index 2
 * and any other value set the DradaBexSimpleFormat flag to true or false and may send a
 * settings_units_update analytics event.
 */
package app.assistance;

public final class ViewModeSelectFunction implements kotlin.jvm.functions.Function0 {
    
    public final int index;
    public final app.storage3.UserPreferencesStore settings;
    /**
     * Holds a BrowserMode for indices 0 and 1 but a Boolean for the others, so an instance's state
     * type must match its index or the cast in invoke fails.
     */
    public final androidx.compose.runtime.MutableState state;

    public ViewModeSelectFunction(app.storage3.UserPreferencesStore settings, androidx.compose.runtime.MutableState state, int index) {
        
        this.index = index;
        this.settings = settings;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        
        switch(this.index) {
            case 0:
                app.storage3.BrowserMode mode = app.storage3.BrowserMode.InApp;
                state.setValue(mode);
                settings.saveBrowserPreference(mode);
                return kotlin.Unit.INSTANCE;
            case 1:
                app.storage3.BrowserMode mode2 = app.storage3.BrowserMode.Chrome;
                state.setValue(mode2);
                settings.saveBrowserPreference(mode2);
                return kotlin.Unit.INSTANCE;
            case 2:
                // Only log when the format actually changes
                if (!((Boolean) state.getValue()).booleanValue()) {
                    app.helpers.AppHelpers.logEvent("settings_units_update", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("type", "simple")));
                }
                // The state is read before this write. If the order were reversed, the check would
                // always see true and never log.
                state.setValue(Boolean.TRUE);
                settings.putBoolean2(app.storage3.SettingKey.DradaBexSimpleFormat, true);
                return kotlin.Unit.INSTANCE;
            default:
                // Example: the state is true, so the precise event is logged, then the state and
                // the stored flag become false. A second call finds false and logs nothing.
                if (((Boolean) state.getValue()).booleanValue()) {
                    app.helpers.AppHelpers.logEvent("settings_units_update", kotlin.collections.MapsKt.mapOf(new kotlin.Pair("type", "precise")));
                }
                state.setValue(Boolean.FALSE);
                settings.putBoolean2(app.storage3.SettingKey.DradaBexSimpleFormat, false);
                return kotlin.Unit.INSTANCE;
        }
    }
}
