/*
 * Draws four action cells in order, with a divider between each pair and none after the last. Each
 * cell has an icon, a title and summary from string resources, the shared enabled flag, and a
 * remembered click action built over one of the four MutableState fields. The second cell also
 * shows a percent derived from the device's signal strength. The body runs only when the composer
 * does not skip it, and trace start and end calls bracket it only while tracing is active.
 */
package app.settings3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function2;
import app.debug2.StateFlagAction;
import app.illustration.ProductIllustrations;
import app.ranges.RangeUtils;
import kotlin.Unit;
import device.UniDevice;

import kotlin.jvm.functions.Function0;

/**
 * Compose content of the device settings section: four action cells separated by dividers.
 */
public final class DeviceSettingsContent implements Function2 {
    public final boolean enabled;
    public final UniDevice device;
    public final MutableState showDialog;
    public final MutableState showSlider;
    public final MutableState showConfirm;
    public final MutableState showReset;

    public DeviceSettingsContent(final boolean enabled, final UniDevice device, final MutableState showDialog,
                               final MutableState showSlider, final MutableState showConfirm,
                               final MutableState showReset) {
        this.enabled = enabled;
        this.device = device;
        this.showDialog = showDialog;
        this.showSlider = showSlider;
        this.showConfirm = showConfirm;
        this.showReset = showReset;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        final Composer composer = (Composer) o;
        final int i = (Integer) o2;
        // When shouldExecute returns false, the body is skipped through skipToGroupEnd. Its first
        // argument is false only when the low two bits of the flags equal 2.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1638172068, i, -1, "com.fentavel.valrevik.v5.ui.screens.deviceSettings.UniDeviceSettingsScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDeviceSettingsScreen.kt:374)");
            }
            Integer icon = 2131231329;
            String resourceTitle = StringResources_androidKt.stringResource(2131886616, composer, 6);
            String resourceSummary = StringResources_androidKt.stringResource(2131886615, composer, 6);
            NavigationRoute navigationroute = NavigationRoute.INSTANCE;
            // Remembered slots are read by position, so the four remember blocks must keep this
            // order. Each action is created only on first composition, and the same instance is
            // reused afterwards.
            Object obj3 = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (obj3 == companion.getEmpty()) {
                obj3 = new StateFlagAction(14, this.showDialog);
                composer.updateRememberedValue(obj3);
            }
            Function0 onDialog = (Function0) obj3;
            // One enabled value is passed to all four cells, so they are enabled or disabled
            // together.
            boolean enabled = this.enabled;
            DeviceSettingsComposables.actionCell(icon, resourceTitle, resourceSummary, null, navigationroute, enabled, onDialog, null, composer, 1597446, 136);
            DeviceSettingsComposables.cellDivider(composer, 0);
            String resourceTitle2 = StringResources_androidKt.stringResource(2131888672, composer, 6);
            UniDevice uniDevice = this.device;
            Object illustrations = ProductIllustrations.illustrationMap;
            // A null reading leaves both the clamped number and the percent text null. The cell
            // then receives null in the same slot the other cells leave empty.
            Number signalStrength = uniDevice.signalStrength;
            String noValue = null;
            Number clamped;
            if (signalStrength != null) {
                // The reading is subtracted from 100 before it is passed with bounds 0 and 100. A
                // reading of 30 gives 70, and a reading of 120 gives minus 20 before bounding.
                clamped = RangeUtils.clamp(100 - signalStrength.intValue(), 0, 100);
            } else {
                clamped = null;
            }
            String percentText = clamped != null ? androidx.compose.ui.graphics.colorspace.d_2.g(clamped.intValue(), "%") : noValue;
            String resourceSummary2 = StringResources_androidKt.stringResource(2131886612, composer, 6);
            Integer icon2 = 2131231310;
            Object obj6 = composer.rememberedValue();
            if (obj6 == companion.getEmpty()) {
                obj6 = new StateFlagAction(15, this.showSlider);
                composer.updateRememberedValue(obj6);
            }
            // Unlike the other cells, this call passes 128 as the last mask argument and can carry
            // the percent text as its fourth argument.
            DeviceSettingsComposables.actionCell(icon2, resourceTitle2, resourceSummary2, percentText, navigationroute, enabled, (Function0) obj6, null, composer, 1597446, 128);
            DeviceSettingsComposables.cellDivider(composer, 0);
            Integer icon3 = 2131231288;
            String resourceTitle4 = StringResources_androidKt.stringResource(2131886609, composer, 6);
            String resourceSummary3 = StringResources_androidKt.stringResource(2131886608, composer, 6);
            Object rememberedValue = composer.rememberedValue();
            if (rememberedValue == companion.getEmpty()) {
                rememberedValue = new StateFlagAction(16, this.showConfirm);
                composer.updateRememberedValue(rememberedValue);
            }
            DeviceSettingsComposables.actionCell(icon3, resourceTitle4, resourceSummary3, null, navigationroute, enabled, (Function0) rememberedValue, null, composer, 1597446, 136);
            DeviceSettingsComposables.cellDivider(composer, 0);
            Integer icon4 = 2131231313;
            String resourceTitle5 = StringResources_androidKt.stringResource(2131886583, composer, 6);
            String resourceSummary4 = StringResources_androidKt.stringResource(2131886582, composer, 6);
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == companion.getEmpty()) {
                // The fourth action wraps showReset, just as the earlier ones wrap showDialog,
                // showSlider and showConfirm in turn.
                rememberedValue2 = new StateFlagAction(18, this.showReset);
                composer.updateRememberedValue(rememberedValue2);
            }
            DeviceSettingsComposables.actionCell(icon4, resourceTitle5, resourceSummary4, null, navigationroute, enabled, (Function0) rememberedValue2, null, composer, 1597446, 136);
            // Closes the trace event started at the top, again only while tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the four cells as last composed, and no remembered action is read or
            // created.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
