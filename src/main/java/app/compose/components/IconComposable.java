/*
 * Wraps several composable calls behind one Function2, which the Compose runtime invokes with a
 * Composer and an int of changed flags, and kind picks which call runs. The three-argument
 * constructor lets the caller choose the kind, while the two-argument constructor always builds
 * kind 1, the white icon. Each kind reuses the same two stored numbers in its own way: size is a
 * dimension, and iconRes is either a drawable resource id or a flags value.
 */
package app.compose.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import compass.CompassViewKt;

public final class IconComposable implements Function2 {
    public final int kind;
    public final float size;
    public final int iconRes;

    public IconComposable(float f, int i, int i2) {
        this.kind = i2;
        this.size = f;
        this.iconRes = i;
    }

    public IconComposable(int i, float f) {
        this.kind = 1;
        this.iconRes = i;
        this.size = f;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Here iconRes is used as a changed-flags value rather than a resource id: it is
                // passed with its low bit set through updateChangedFlags, and the incoming int is
                // ignored.
                UniFirmwareUpdateScreenKt.DownloadingContent(this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The body runs unless the low two bits of the flags equal 2, which marks
                // unchanged inputs. In that case skipToGroupEnd keeps the output from the previous
                // composition.
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(982914838, intValue, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.bottomsheets.UniBottomSheet.<anonymous> (UniBottomSheet.kt:230)");
                    }
                    Painter painter = PainterResources_androidKt.painterResource(this.iconRes, composer2, 0);
                    long white = Color.Companion.getWhite_0d7_KjU();
                    // The icon is drawn at 40 percent of size, so a size of 50 gives a 20 dp
                    // square. It has no content description and a white tint.
                    IconKt.Icon_ww6aTOc_3(painter, null, SizeKt.size_3ABfNKs(Modifier.Companion_2, (float) (this.size * 0.4f)), white, composer2, 3120, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Uses the same flag handling as kind 0, here calling the viewing indicator. Any
                // kind other than 0, 1 or 2 falls through to the compass background below.
                CompassViewKt.viewingIndicator(this.size, composer3, RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1));
                return Unit.INSTANCE;
            default:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).intValue();
                CompassViewKt.compassBackground(this.size, composer4, RecomposeScopeImplKt.updateChangedFlags(this.iconRes | 1));
                return Unit.INSTANCE;
        }
    }
}
