/*
 * Turns a one-argument callback into a no-argument action by binding a fixed value chosen by
 * variant; SearchBarTrailingIcon passes it to IconButton as the click handler. The bound values
 * include empty and "all" strings, constants of several enums, an Integer zero and two Double
 * amounts. One variant also logs an analytics event first. Every call returns Unit.INSTANCE.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function1;
import app.catalog.components.DismissValue;
import app.debug2.DeviceItem;
import app.discovery.AnalyticsTracker;
import app.imaging.ImageFormat;
import app.input.InputMode;
import app.media.FilterMode;
import app.science.mission.MissionCategory;
import app.settings.ui.SettingsSection;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SelectionCallback implements Function0 {
    public final int variant;
    /**
     * Typed as a raw Function1, so nothing here checks that the bound value matches what the
     * callback expects; each variant must be paired with a callback of the matching parameter
     * type.
     */
    public final Function1 callback;

    public SelectionCallback(Function1 oneArgFunction, int i) {
        this.variant = i;
        this.callback = oneArgFunction;
    }

    // Each variant passes a fixed value to the callback.
    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Variants 0, 6 and 19 all pass an empty string, and SearchBarTrailingIcon uses
                // them to clear the query of its three search bars.
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 1:
                this.callback.invoke("all");
                return Unit.INSTANCE;
            case 2:
                // Variants 2 to 5 bind DismissValue constants, 7 to 12 bind MissionCategory, 13 to
                // 15 bind ImageFormat, and 17 and 18 bind SettingsSection.
                this.callback.invoke(DismissValue.SortBy);
                return Unit.INSTANCE;
            case 3:
                this.callback.invoke(DismissValue.Terrestrial);
                return Unit.INSTANCE;
            case 4:
                this.callback.invoke(DismissValue.Celestial);
                return Unit.INSTANCE;
            case 5:
                this.callback.invoke(DismissValue.Instruments);
                return Unit.INSTANCE;
            case 6:
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 7:
                this.callback.invoke(MissionCategory.Occultation);
                return Unit.INSTANCE;
            case 8:
                this.callback.invoke(MissionCategory.Transit);
                return Unit.INSTANCE;
            case 9:
                this.callback.invoke(MissionCategory.PlanetaryDefence);
                return Unit.INSTANCE;
            case 10:
                this.callback.invoke(MissionCategory.Comet);
                return Unit.INSTANCE;
            case 11:
                this.callback.invoke(MissionCategory.Transient);
                return Unit.INSTANCE;
            case 12:
                this.callback.invoke(MissionCategory.Satellite);
                return Unit.INSTANCE;
            case 13:
                this.callback.invoke(ImageFormat.None);
                return Unit.INSTANCE;
            case 14:
                this.callback.invoke(ImageFormat.Frame);
                return Unit.INSTANCE;
            case 15:
                this.callback.invoke(ImageFormat.Both);
                return Unit.INSTANCE;
            case 16:
                // Logs the event through the instance supplied by instanceProvider before
                // selecting the stats section, so the event is recorded even if the callback
                // throws.
                AnalyticsTracker.logEvent((AnalyticsTracker) AnalyticsTracker.instanceProvider.get(), "easter_egg_01_found");
                this.callback.invoke(SettingsSection.Stats);
                return Unit.INSTANCE;
            case 17:
                this.callback.invoke(SettingsSection.Location);
                return Unit.INSTANCE;
            case 18:
                this.callback.invoke(SettingsSection.RequestControl);
                return Unit.INSTANCE;
            case 19:
                this.callback.invoke("");
                return Unit.INSTANCE;
            case 20:
                Function1 oneArgFunction = this.callback;
                // Only this variant tolerates a null callback, and the int 0 is boxed to an
                // Integer before the call.
                if (oneArgFunction != null) {
                    oneArgFunction.invoke(0);
                }
                return Unit.INSTANCE;
            case 21:
                // Variants 21 and 22 bind the same value.
                this.callback.invoke(InputMode.Main);
                return Unit.INSTANCE;
            case 22:
                this.callback.invoke(InputMode.Main);
                return Unit.INSTANCE;
            case 23:
                this.callback.invoke(FilterMode.None);
                return Unit.INSTANCE;
            case 24:
                this.callback.invoke(FilterMode.Round);
                return Unit.INSTANCE;
            case 25:
                this.callback.invoke(FilterMode.NoneAndRound);
                return Unit.INSTANCE;
            case 26:
                // Boxed explicitly because invoke takes an Object; variant 27 binds 10.0 the same
                // way.
                this.callback.invoke(Double.valueOf(3.0d));
                return Unit.INSTANCE;
            case 27:
                this.callback.invoke(Double.valueOf(10.0d));
                return Unit.INSTANCE;
            case 28:
                this.callback.invoke(DeviceItem.DisconnectAllDevices);
                return Unit.INSTANCE;
            // Catches every value not listed, including 29 and any out-of-range or negative
            // variant, and each of these passes RemoveMainDevice.
            default:
                this.callback.invoke(DeviceItem.RemoveMainDevice);
                return Unit.INSTANCE;
        }
    }
}
