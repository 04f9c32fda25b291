/*
 * Lets Compose run one of six section-style composables again on recomposition. Each instance
 * keeps the content lambda and the change mask of the first call. invoke receives the Composer,
 * rebuilds the mask and forwards both to the composable that kind picks, then returns Unit.
 */
package app.ui.compose2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import kotlin.jvm.functions.Function2;
import app.debug2.DebugDevicesViewKt;
import app.debug2.DebugMenuComponents;
import app.settings3.DeviceSettingsComposables;
import app.branelix.DebugComponents;
import app.ui.scaffold.EvUtils;
import kotlin.Unit;

/**
 * Restart lambda for composables that take a single content lambda; kind selects the composable.
 */
public final class ComposableContentAdapter implements Function2 {
    /**
     * Passed unchanged as the first argument of whichever composable kind selects.
     */
    public final ComposableLambda content;
    /**
     * Change mask from the original call; invoke only reads it through updateChangedFlags.
     */
    public final int changedBits;
    public final int kind;


    public ComposableContentAdapter(int changedBits, int kind, ComposableLambda content) {
        super();
        this.kind = kind;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Object obj = object;
        ((Integer)object2).getClass();
        // Kinds 0 to 4 each name one composable; every other value, negative ones included, ends
        // in DebugComponents.SectionCard.
        switch (this.kind) {
            case 0: {
                // OR with 1 sets the lowest bit before updateChangedFlags normalises the mask, so
                // changedBits 6 is handed over as 7; every case repeats this step.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                HomeTourSheetContentKt.hiddenDuringGuidedTour(this.content, (Composer) obj, i);
                return Unit.INSTANCE;
            }
            case 1: {
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                EvUtils.ConfigurationReader(this.content, (Composer) obj, i2);
                return Unit.INSTANCE;
            }
            case 2: {
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                DebugDevicesViewKt.SectionCard(this.content, (Composer) obj, i3);
                return Unit.INSTANCE;
            }
            case 3: {
                int i4 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                DebugMenuComponents.DebugSectionCard(this.content, (Composer) obj, i4);
                return Unit.INSTANCE;
            }
            case 4: {
                int i5 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                DeviceSettingsComposables.settingsSection(this.content, (Composer) obj, i5);
                return Unit.INSTANCE;
            }
            default: {
                int i6 = RecomposeScopeImplKt.updateChangedFlags(this.changedBits | 1);
                DebugComponents.SectionCard(this.content, (Composer) obj, i6);
                return Unit.INSTANCE;
            }
        }
    }
}
