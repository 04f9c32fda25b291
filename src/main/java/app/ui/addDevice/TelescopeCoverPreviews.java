/*
 * Composes a cover preview inside BoxWithConstraints, with a remembered content lambda built from
 * imageRes. The changed flags record whether imageRes and modifier differ from the last
 * composition, and the body is skipped when both match and no rerun is forced. Once the group
 * ends, a restart callback holding the same arguments is registered so Compose can rerun the
 * function by itself.
 */
package app.ui.addDevice;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

/* compiled from: UniTelescopeCoverPreviewComponent.kt */
public abstract class TelescopeCoverPreviews {
    public static final void TelescopeCoverPreview(int imageRes, Modifier modifier, Composer composer, int changed, int defaults) {
        int i;
        int i3 = changed;
        Modifier modifier2 = modifier;
        Composer $composer = composer.startRestartGroup(864931602);
        int i4;
        if ((i3 & 6) == 0) {
            if ($composer.changed(imageRes)) {
                i4 = 4;
            } else {
                i4 = 2;
            }
            i = i3 | i4;
        } else {
            i = i3;
        }
        // Bit 2 of defaults means modifier was omitted; it is then marked static (48) and replaced
        // by Modifier.Companion inside the body.
        if ((defaults & 2) != 0) {
            i |= 48;
        } else if ((i3 & 48) == 0) {
            i |= $composer.changed(modifier2) ? 32 : 16;
        }
        // Example: changed 0 and imageRes unchanged give 2, an omitted modifier adds 48, so i is
        // 50, i & 19 is 18, and the body is skipped.
        if ($composer.shouldExecute((i & 19) != 18, i & 1)) {
            if ((defaults & 2) != 0) {
                modifier2 = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(864931602, i, -1, "com.fentavel.valrevik.v5.ui.screens.addDevice.components.UniTelescopeCoverPreviewComponent (UniTelescopeCoverPreviewComponent.kt:32)");
            }
            // Shifting i right by 3 and masking with 14 moves the modifier's flags into
            // BoxWithConstraints' first parameter slot.
            BoxWithConstraintsKt.BoxWithConstraints(modifier2, null, false, ComposableLambdaKt.rememberComposableLambda(-1301867032, true, new CoverPreviewBox(imageRes), $composer, 54), $composer, (i >> 3 & 14) | 3072, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScope = $composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(new TelescopeCoverPreviewUpdater(imageRes, changed, defaults, modifier2));
        }
    }
}
