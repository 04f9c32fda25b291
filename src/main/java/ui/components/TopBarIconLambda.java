/*
 * Draws a vector icon at a square size, unless the Composer lets the group be skipped. It uses the
 * stored tint when enabled and the app's disabled colour otherwise.
 */
package ui.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function2;
import app.theme.AppColors;
import kotlin.Unit;

public final class TopBarIconLambda implements Function2 {

    public final boolean enabled;
    public final long tint;
    public final float size;
    public final ImageVector icon;
    public final String contentDescription;

    public TopBarIconLambda(boolean enabled, long tint, float size, ImageVector icon, String contentDescription) {
        this.enabled = enabled;
        this.tint = tint;
        this.size = size;
        this.icon = icon;
        this.contentDescription = contentDescription;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // Flags whose low two bits equal 2 with bit 0 clear allow a skip, and then the icon from
        // the last composition stays.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1488186763,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.uniModules.uniUI.components.UniTopBarIconButton.<anonymous> (UniTopBar.kt:353)");
            }
            // The tint is ignored whenever enabled is false: a disabled button with any tint still
            // draws in AppColors.disabledColor().
            long color = this.enabled ? this.tint : AppColors.disabledColor();
            // Both width and height come from size, so a size of 24 gives a 24 by 24 icon.
            Modifier modifier = SizeKt.size_3ABfNKs(Modifier.Companion_2, this.size);
            IconKt.Icon_ww6aTOc(this.icon, this.contentDescription, modifier, color, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
