package ui.components;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Draws the sections icon from a drawable resource at the stored size and tint, unless the
 * Composer reports that the group can be skipped.
 */
public final class SectionsIconLambda implements Function2 {

    public final long tint;
    public final float size;

    public SectionsIconLambda(long tint, float size) {
        this.tint = tint;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // Skipping is possible only when the low two bits of the flags equal 2 and bit 0 is clear.
        // So flags 2 may skip, while flags 0 or 3 always run the body.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and trace end are guarded by the same check, so a trace section is
            // opened and closed only while tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        110739580,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.uniModules.uniUI.components.UniTopBarIconButton.<anonymous> (UniTopBar.kt:326)");
            }
            // Width and height are both set to size through SizeKt, and the fixed text Sections is
            // the content description.
            IconKt.Icon_ww6aTOc_3(
                    PainterResources_androidKt.painterResource(2131231248, composer, 0),
                    "Sections",
                    SizeKt.size_3ABfNKs(Modifier.Companion_2, this.size),
                    this.tint,
                    composer,
                    0,
                    0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
