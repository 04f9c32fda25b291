/*
 * Holds the arguments of one composable call and replays that call each time Compose invokes it
 * with a composer and a changed value. The kind field picks the target: 0 is
 * IxraNixListViewKt.currentDownloadCard, 1 is DeviceAvatar, 2 is topBarButton, 3 is
 * animatedContainer, and any other value is UniMapPinBadge. The three constructors fill the same
 * five fields in different parameter orders. Whichever constructor is used, argument and extra
 * must hold the types that the chosen branch casts them to.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.firmware.state.DownloadRequest;
import app.layers.BearingResult;
import app.layers.DayNightToggleLayersKt;
import app.onboarding5.EnvisionOnboardingViewKt;
import app.ui.maps.UniMapPinKt;
import ui.device.DeviceAvatarViewKt;
import device.UniDevice;

import kotlin.jvm.functions.Function0;

// Re-runs one of several composables on recomposition; kind selects which one.
public final class ComposeRerunAdapter implements Function2 {
    /**
     * Only 0 to 3 have their own case, so 4 and every other value reach the default UniMapPinBadge
     * branch.
     */
    public final int kind;
    public final float size;
    public final Object argument;
    public final Object extra;
    public final int changedFlags;

    public ComposeRerunAdapter(float size, Object argument, Object extra, int changedFlags, int kind) {
        this.kind = kind;
        this.size = size;
        this.argument = argument;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Fills the same fields as the first constructor with the parameters reordered; extra is typed
     * Function0 here, which is the callback type that cases 0 and 2 cast it to.
     */
    public ComposeRerunAdapter(int changedFlags, float size, Function0 extra, int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.size = size;
        this.extra = extra;
        this.changedFlags = changedFlags;
    }

    /**
     * Sets kind to 1, so an object built this way always makes a DeviceAvatar call.
     */
    public ComposeRerunAdapter(UniDevice argument, Modifier.Companion extra, float size, int changedFlags) {
        this.kind = 1;
        this.argument = argument;
        this.extra = extra;
        this.size = size;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        Integer intValue = (Integer) $changed;
        switch (this.kind) {
            case 0: {
                // The changed value is only unboxed here and its number is never used; a null
                // would throw before any drawing starts.
                intValue.intValue();
                // The mask comes from the stored flags, not the incoming value: bit 0 is ORed in
                // and the result goes through updateChangedFlags before each call.
                int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                IxraNixListViewKt.currentDownloadCard((DownloadRequest) argument, size, (Function0) extra, composer, $changedx);
                return Unit.INSTANCE;
            }

            case 1: {
                intValue.getClass();
                int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                DeviceAvatarViewKt.DeviceAvatar((UniDevice) argument, (Modifier.Companion) extra, size, composer, $changedx);
                return Unit.INSTANCE;
            }

            case 2: {
                intValue.intValue();
                int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                EnvisionOnboardingViewKt.topBarButton((ImageVector) argument, size, (Function0) extra, composer, $changedx);
                return Unit.INSTANCE;
            }

            case 3: {
                intValue.getClass();
                int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                // Here extra is cast to Modifier, while the default branch casts argument to
                // Modifier.Companion; a kind paired with the wrong layout fails with a
                // ClassCastException.
                DayNightToggleLayersKt.animatedContainer(this.size, (BearingResult) argument, (Modifier) extra, composer, $changedx);
                return Unit.INSTANCE;
            }

            default: {
                intValue.getClass();
                int $changedx = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 0x1);
                UniMapPinKt.UniMapPinBadge(size, (Modifier.Companion) argument, (ComposableLambda) extra, composer, $changedx);
                return Unit.INSTANCE;
            }
        }
    }
}
