/*
 * Composable in compiled Compose form: resolves a color, defaulting to
 * AppColors.defaultSheetColor, converts it to ARGB and runs a NavigationBarColorEffect built for
 * the current view and that value as a side effect, rebuilding the effect only when either
 * changes.
 */
package app.ui.border;

import app.theme.AppColors;
import app.ui.imageformat.PlanetIconUpdater;
import ui.components.NavigationBarColorEffect;

import android.view.View;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function0;

public abstract class SheetBackground {
    public static final void setNavigationBarColor(int changed, long color, Composer composer, int defaults) {
        int dirty;
        Composer composerStartRestartGroup = composer.startRestartGroup(-2088985020);
        int defaultMask = defaults & 1;
        if (defaultMask != 0) {
            // Bit 0 of defaults means the caller omitted color; 6 marks the parameter as settled
            // so no change check is made.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // Otherwise ask the composer: 4 if color changed, 2 if not. With changed 0 and a new
            // color dirty is 4, 4 & 3 is 0 and the body runs; an unchanged color gives 2 and is
            // skipped.
            dirty = changed | (composerStartRestartGroup.changed(color) ? 4 : 2);
        } else {
            dirty = changed;
        }
        if (composerStartRestartGroup.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (defaultMask != 0) {
                color = AppColors.defaultSheetColor();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2088985020, dirty, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.modifiers.FixSheetNavigationBarColor (UniSheetBackgroundModifier.kt:97)");
            }
            View view = (View) composerStartRestartGroup.consume(AndroidCompositionLocals_androidKt.getLocalView());
            int iArgb = android.graphics.Color.toArgb(color);
            // Non-short-circuit | so both changed calls always run and record their values for the
            // next pass.
            boolean zChanged = composerStartRestartGroup.changedInstance(view) | composerStartRestartGroup.changed(iArgb);
            Object objRememberedValue = composerStartRestartGroup.rememberedValue();
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new NavigationBarColorEffect(view, iArgb, 1);
                composerStartRestartGroup.updateRememberedValue(objRememberedValue);
            }
            EffectsKt.SideEffect((Function0) objRememberedValue, composerStartRestartGroup, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composerStartRestartGroup.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composerStartRestartGroup.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            // Lets the composer rerun this function with the same arguments on recomposition;
            // color here is the value after any defaulting.
            scopeUpdateScopeEndRestartGroup.updateScope(new PlanetIconUpdater(color, changed, defaults));
        }
    }
}
