/*
 * Draws the startup-related toggle rows as composable content, using state values and change
 * callbacks given in the constructor. Three toggle rows come in a fixed order: immediate trigger,
 * mock as existing device, and trigger on startup, with a divider after each of the first two.
 * Each row's description text is derived from the matching boolean. A divider and a command picker
 * follow only when the startup toggle is on.
 */
package app.debug2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ListKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StartupTriggerSettings implements Function2 {
    public final boolean instantTrigger;
    public final Function1 onInstantTriggerChange;
    public final boolean mockExisting;
    public final Function1 onMockExistingChange;
    public final boolean triggerOnStartup;
    /**
     * May be null; the startup description then falls back to "No command selected", and the
     * picker falls back to ConnectMockValrevik2.
     */
    public final CircleIconButton startupCommand;
    public final Function1 onStartupToggle;
    public final Function1 onStartupCommandChange;

    public StartupTriggerSettings(boolean instantTrigger, Function1 onInstantTriggerChange, boolean mockExisting, Function1 onMockExistingChange, boolean triggerOnStartup, CircleIconButton startupCommand, Function1 onStartupToggle, Function1 onStartupCommandChange) {
        this.instantTrigger = instantTrigger;
        this.onInstantTriggerChange = onInstantTriggerChange;
        this.mockExisting = mockExisting;
        this.onMockExistingChange = onMockExistingChange;
        this.triggerOnStartup = triggerOnStartup;
        this.startupCommand = startupCommand;
        this.onStartupToggle = onStartupToggle;
        this.onStartupCommandChange = onStartupCommandChange;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int flags = ((Number) $changed).intValue();
        // The whole body is skipped with skipToGroupEnd when the low two bits of the changed value
        // equal 2 and the composer allows skipping.
        if (composer.shouldExecute((flags & 3) != 2, flags & 0x1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(787222380, flags, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugDevicesView.<anonymous>.<anonymous>.<anonymous> (UniDebugDevicesView.kt:139)");
            }
            ImageVector iconImage = ListKt.getList(Icons.INSTANCE.getDefault());
            // The description follows the flag: true gives the instant text and false gives the
            // delayed one.
            String instantDescription = this.instantTrigger ? "Actions trigger instantly" : "Actions trigger after 5s delay";
            boolean instant = this.instantTrigger;
            UniDebugDevicesViewKt.ToggleRow(iconImage, "Immediate Trigger", instantDescription, instant, this.onInstantTriggerChange, composer, 48);
            UniDebugDevicesViewKt.RowDivider(composer, 0);
            ImageVector iconImage2 = ListKt.getList(Icons.INSTANCE.getDefault());
            String existingDescription = this.mockExisting ? "Stable name + productID \u2014 skips onboarding" : "Random name + productID \u2014 triggers onboarding";
            boolean existing = this.mockExisting;
            UniDebugDevicesViewKt.ToggleRow(iconImage2, "Mock as Existing Device", existingDescription, existing, this.onMockExistingChange, composer, 48);
            UniDebugDevicesViewKt.RowDivider(composer, 0);
            ImageVector iconImage3 = ListKt.getList(Icons.INSTANCE.getDefault());
            String startupDescription;
            if (this.triggerOnStartup) {
                // Example: with triggerOnStartup true and startupCommand null, label is null and
                // the row shows "No command selected". With triggerOnStartup false, the text is
                // "Disabled" whatever the command is.
                String label = this.startupCommand != null ? this.startupCommand.label : null;
                startupDescription = label != null ? label : "No command selected";
            } else {
                startupDescription = "Disabled";
            }
            boolean onStartup = this.triggerOnStartup;
            UniDebugDevicesViewKt.ToggleRow(iconImage3, "Trigger on Startup", startupDescription, onStartup, this.onStartupToggle, composer, 48);
            // The picker branch and the empty else branch open replace groups with different keys,
            // so the composer keeps the two shapes apart as onStartup flips.
            if (onStartup) {
                composer.startReplaceGroup(1621830241);
                UniDebugDevicesViewKt.RowDivider(composer, 0);
                // When startupCommand is null, the picker shows ConnectMockValrevik2. The fields
                // are final, so a pick reaches the caller only through onStartupCommandChange.
                UniDebugDevicesViewKt.CommandPickerRow(this.startupCommand != null ? this.startupCommand : CircleIconButton.ConnectMockValrevik2, this.onStartupCommandChange, composer, 0);
                composer.endReplaceGroup();
            } else {
                // Opens and closes an empty group so that the off state still has a group of its
                // own with a distinct key.
                composer.startReplaceGroup(1622096438);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
