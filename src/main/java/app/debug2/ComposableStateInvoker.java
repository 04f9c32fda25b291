/*
 * Serves as a restart callback that calls FirmwareReleaseRow again with the release config,
 * selection flag, enabled flag and click handler captured at creation. Compose passes the Composer
 * as the first argument, and the second argument is ignored.
 */
package app.debug2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.firmware.state.FirmwareReleaseConfig;
import kotlin.Unit;

public final class ComposableStateInvoker implements Function2 {
    public final int kind;
    public final FirmwareReleaseConfig target;
    public final boolean selected;
    public final boolean enabled;
    public final Function1 onClick;
    /**
     * These are the changed flags from the original call, reused on every re-invocation.
     */
    public final int changedFlags;

    public ComposableStateInvoker(FirmwareReleaseConfig firmwareReleaseConfig, boolean selected, boolean enabled, Function1 oneArgFunction, int changedFlags, int i) {
        this.kind = i;
        this.target = firmwareReleaseConfig;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = oneArgFunction;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both branches are identical, so kind has no effect on the row that is drawn.
        switch (this.kind) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    // ORing in the low bit marks the call as forced in Compose's changed-flag
                    // encoding, and updateChangedFlags then adjusts the remaining bits.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    DebugMenuComponents.FirmwareReleaseRow(this.target, this.selected, this.enabled, this.onClick, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                    DebugMenuComponents.FirmwareReleaseRow(this.target, this.selected, this.enabled, this.onClick, composer, updateChangedFlags);
                    return Unit.INSTANCE;
                }
        }
    }
}
