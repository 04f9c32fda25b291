/*
 * Composable that draws a pager dot indicator on a Canvas. It folds per-parameter change flags and
 * default bits into one mask and skips the body when nothing changed. It fills a missing modifier
 * and missing colors from the theme, and remembers a DotSpinnerCanvas draw callback keyed on the
 * inputs. Ending the restart group registers PagerIndicatorRestart, so recomposition can call it
 * again with the resolved arguments.
 */
package app.widgets;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function1;
import app.theme.AppColors;
import app.ui.theme.UniTheme;

public abstract class PagerIndicatorKt {
    public static final void PagerIndicator(float total, Modifier modifier, long activeColor, long inactiveColor, int pageIndex, int i, Composer composer, int i2) {
        composer = composer.startRestartGroup(-60212571);
        // Bit 1 of the default mask means no modifier was passed. Bits 8 and 16 mean the same for
        // the active and inactive colors.
        int defaultModifier = i2 & 1;
        Modifier modifier2 = modifier;
        int iChanged2;
        if (defaultModifier != 0) {
            iChanged2 = i | 6;
        } else if ((i & 14) == 0) {
            iChanged2 = (composer.changed(modifier) ? 4 : 2) | i;
        } else {
            iChanged2 = i;
        }
        if ((i & 112) == 0) {
            iChanged2 |= composer.changed(pageIndex) ? 32 : 16;
        }
        if ((i & 896) == 0) {
            iChanged2 |= composer.changed(total) ? 256 : 128;
        }
        if ((i & 7168) == 0) {
            iChanged2 |= ((i2 & 8) == 0 && composer.changed(activeColor)) ? 2048 : 1024;
        }
        if ((57344 & i) == 0) {
            int iChanged;
            if ((i2 & 16) == 0 && composer.changed(inactiveColor)) {
                iChanged = 16384;
            } else {
                iChanged = 8192;
            }
            iChanged2 |= iChanged;
        }
        // 9362 is the sum of the five "same" values. The body is skipped only when every input is
        // unchanged, bit 0 is clear and the composer allows skipping.
        if ((46811 & iChanged2) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // When bit 0 of the change flags is set and the defaults are still valid, the earlier
            // values are kept. Only the defaulted colors' slots are cleared: -7169 zeroes the 7168
            // slot and -57345 zeroes the 57344 slot.
            if ((i & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                if ((i2 & 8) != 0) {
                    iChanged2 &= -7169;
                }
                if ((i2 & 16) != 0) {
                    iChanged2 &= -57345;
                }
            } else {
                if (defaultModifier != 0) {
                    modifier2 = Modifier.Companion;
                }
                if ((i2 & 8) != 0) {
                    activeColor = ((AppColors) composer.consume(UniTheme.localColorScheme)).indicatorActive();
                    iChanged2 &= -7169;
                }
                if ((i2 & 16) != 0) {
                    inactiveColor = ((AppColors) composer.consume(UniTheme.localColorScheme)).indicatorInactive();
                    iChanged2 &= -57345;
                }
            }
            composer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-60212571, iChanged2, -1, "com.fentavel.unidesign.widgets.UniPagerIndicator (UniPagerIndicator.kt:21)");
            }
            final float density = composer.consume(CompositionLocalsKt.getLocalDensity()).getDensity();
            // The width comes from a helper over pageIndex and (pageIndex + 1) * 8; the height is
            // fixed at 8.
            Modifier modifier3 = SizeKt.size_VpY3zN4(modifier2,
                    (float) (androidx.compose.ui.graphics.colorspace.d_2.b(pageIndex, 1, 6, (pageIndex + 1) * 8)),
                    8f);
            composer.startReplaceGroup(-1667987292);
            // Non-short-circuit | makes every composer.changed call run on each pass, so the
            // composer's slot reads keep the same order. For a color slot left undecided, the
            // composer is asked directly; otherwise the slot's "changed" bit decides.
            boolean zChanged = ((iChanged2 & 112) == 32)
                    | ((iChanged2 & 896) == 256)
                    | ((((iChanged2 & 7168) ^ 3072) > 2048 && composer.changed(activeColor)) || (iChanged2 & 3072) == 2048)
                    | ((((iChanged2 & 57344) ^ 24576) > 16384 && composer.changed(inactiveColor)) || (iChanged2 & 24576) == 16384)
                    | composer.changed(density);
            Object remembered = composer.rememberedValue();
            // The draw callback is rebuilt only when an input or the density changed, or when
            // nothing has been remembered yet.
            if (zChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new DotSpinnerCanvas(pageIndex, total, activeColor, inactiveColor, density);
                composer.updateRememberedValue(remembered);
            }
            Function1 onDraw = (Function1) remembered;
            composer.endReplaceGroup();
            CanvasKt.Canvas(modifier3, onDraw, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdateScopeEndRestartGroup = composer.endRestartGroup();
        if (scopeUpdateScopeEndRestartGroup != null) {
            scopeUpdateScopeEndRestartGroup.updateScope(
                    new PagerIndicatorRestart(total, modifier2, activeColor, inactiveColor, pageIndex, i, i2));
        }
    }
}
