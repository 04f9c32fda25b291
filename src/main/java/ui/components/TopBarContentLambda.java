/*
 * Composable body for the top bar title area. When not skipped, it opens a BoxWithConstraints
 * whose content is a TopBarTitle built from the stored title, position, subtitle, flag and colour.
 */
package ui.components;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TopBarContentLambda implements Function2 {

    public final String title;
    public final TabBarPosition position;
    public final String subtitle;
    public final boolean flag;
    public final long color;

    public TopBarContentLambda(String title, TabBarPosition position, String subtitle, boolean flag, long color) {
        this.title = title;
        this.position = position;
        this.subtitle = subtitle;
        this.flag = flag;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // Skips the whole group, box included, when the Composer permits it for flags whose low
        // two bits are 2 and whose bit 0 is clear.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        684878724,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.uniModules.uniUI.components.UniTopBar.<anonymous>.<anonymous>.<anonymous> (UniTopBar.kt:188)");
            }
            // rememberComposableLambda keeps one lambda instance across recompositions under the
            // given key and swaps in the freshly built TopBarTitle, so the box gets the same
            // lambda object each time. The trailing 7 has bits 0, 1 and 2 set, which leaves the
            // first three arguments at their defaults, so only the content lambda is supplied.
            BoxWithConstraintsKt.BoxWithConstraints(
                    null,
                    null,
                    false,
                    ComposableLambdaKt.rememberComposableLambda(
                            -1523689362, true, new TopBarTitle(this.title, this.position, this.subtitle, this.flag, this.color), composer, 54),
                    composer,
                    3072,
                    7);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
