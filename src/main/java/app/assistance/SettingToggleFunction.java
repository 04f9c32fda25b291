/*
 * Function1 that takes a Boolean toggle value, copies it into a Compose state, and saves it under
 * one preference key chosen by index: 0 CosmicCardEnabled, 1 HapticFeedbackEnabled, 2
 * PictureInPictureEnabled, 3 SaveFiltersConfiguration, and any other value ShowHelpButton.
 */
package app.assistance;

public final class SettingToggleFunction implements kotlin.jvm.functions.Function1 {
    
    /**
     * Fixed at construction. Every value outside 0 to 3 falls through to the ShowHelpButton
     * branch.
     */
    public final int index;
    public final app.storage3.UserPreferencesStore settings;
    public final androidx.compose.runtime.MutableState state;

    public SettingToggleFunction(app.storage3.UserPreferencesStore settings, androidx.compose.runtime.MutableState state, int index) {
        
        this.index = index;
        this.settings = settings;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        
        switch(this.index) {
            case 0:
                // Casting obj to Boolean throws ClassCastException for a non-Boolean argument, and
                // unboxing throws NullPointerException for null, so a bad argument fails before
                // any state changes.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                state.setValue(obj);
                settings.putBoolean2(app.storage3.SettingKey.CosmicCardEnabled, booleanValue);
                // Only the cosmic-card branch also writes the value into the store's own
                // cosmicCardState, so observers of that state see the change as well as the local
                // state.
                settings.cosmicCardState.setValue(obj);
                return kotlin.Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = ((Boolean) obj).booleanValue();
                state.setValue(obj);
                settings.putBoolean2(app.storage3.SettingKey.HapticFeedbackEnabled, booleanValue2);
                return kotlin.Unit.INSTANCE;
            case 2:
                boolean booleanValue3 = ((Boolean) obj).booleanValue();
                state.setValue(obj);
                settings.putBoolean2(app.storage3.SettingKey.PictureInPictureEnabled, booleanValue3);
                return kotlin.Unit.INSTANCE;
            case 3:
                boolean booleanValue4 = ((Boolean) obj).booleanValue();
                state.setValue(obj);
                settings.putBoolean2(app.storage3.SettingKey.SaveFiltersConfiguration, booleanValue4);
                return kotlin.Unit.INSTANCE;
            // As in the other branches, the UI state is set first and the preference is written
            // after it.
            default:
                boolean booleanValue5 = ((Boolean) obj).booleanValue();
                state.setValue(obj);
                settings.putBoolean2(app.storage3.SettingKey.ShowHelpButton, booleanValue5);
                return kotlin.Unit.INSTANCE;
        }
    }
}
