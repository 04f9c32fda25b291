/*
 * Re-runs one of four composables from captured state when the Compose runtime recomposes. invoke
 * casts the first argument to a Composer and switches on variant. item and detail are stored as
 * Object, and each branch casts them to the types its target needs, so the constructor used must
 * suit the variant. The second and third constructors fix variants 1 and 0; the first accepts any
 * variant with a Function0 detail.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.layers.UniVisibleSkyAreaSection;
import app.settings3.StorageObservation;
import app.settings3.UniStorageComposables;
import app.settings3.WiFiSettingsComponents;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Recompose lambda shared by several composables; the variant selects the
 * mini tab bar (0), environment section (1), observation row (2) or channel chip (other).
 */
public final class MultiLambdaWrapper implements Function2 {
    public final int variant;
    /**
     * Read as a Function1 for variants 0 and 1, a StorageObservation for 2 and a String otherwise.
     * A value of another type throws ClassCastException in invoke.
     */
    public final Object item;
    public final boolean enabled;
    public final boolean checked;
    /**
     * Read as a String for variant 1 and as a Function0 for every other variant.
     */
    public final Object detail;
    public final int $changed;

    /**
     * Suits variant 0, variant 2 and the default branch, whose detail is a Function0. Variant 1
     * reads detail as a String, which the constructor taking a String detail supplies.
     */
    public MultiLambdaWrapper(Object item, boolean enabled, boolean checked, Function0 detail, int $changed, int variant) {
        this.variant = variant;
        this.item = item;
        this.enabled = enabled;
        this.checked = checked;
        this.detail = detail;
        this.$changed = $changed;
    }

    /**
     * Always variant 1: the environment section, which takes detail as a String and item as a
     * Function1.
     */
    public MultiLambdaWrapper(boolean enabled, String detail, Function1 item, boolean checked, int $changed) {
        this.variant = 1;
        this.enabled = enabled;
        this.detail = detail;
        this.item = item;
        this.checked = checked;
        this.$changed = $changed;
    }

    /**
     * Always variant 0: the mini tab bar, with a Function1 item and a Function0 detail.
     */
    public MultiLambdaWrapper(boolean enabled, boolean checked, Function1 item, Function0 detail, int $changed) {
        this.variant = 0;
        this.enabled = enabled;
        this.checked = checked;
        this.item = item;
        this.detail = detail;
        this.$changed = $changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.variant) {
            case 0: {
                // Bit 0 forces the re-run; every branch computes the flags the same way.
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                ObservationJoystickBarKt.MiniTabBar(this.enabled, this.checked, (Function1) this.item, (Function0) this.detail, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                UniVisibleSkyAreaSection.EnvironmentSection(this.enabled, (String) this.detail, (Function1) this.item, this.checked, composer, changedFlags);
                return Unit.INSTANCE;
            }
            case 2: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                // item must be a StorageObservation here. The first constructor is the only one
                // whose item parameter is not typed as Function1.
                UniStorageComposables.observationRow((StorageObservation) this.item, this.enabled, this.checked, (Function0) this.detail, composer, changedFlags);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                boolean isChecked = this.checked;
                Function0 callback = (Function0) this.detail;
                // In the default branch, item is read as the chip's String and detail as its click
                // callback.
                WiFiSettingsComponents.channelChip((String) this.item, this.enabled, isChecked, callback, composer, changedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
