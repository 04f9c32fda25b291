/*
 * Composable body that renders one caption line of text in a stored colour, and skips itself when
 * the Composer allows it.
 */
package ui.components;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextOverflow;

import kotlin.jvm.functions.Function2;
import app.theme.TextRole;
import app.theme.UniTypography;
import kotlin.Unit;

public final class TitleTextLambda implements Function2 {

    public final String text;
    public final long color;

    public TitleTextLambda(String text, long color) {
        this.text = text;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = (Integer) changedArg;
        // When the low two bits of the flags are 2 and bit 0 is clear, the Composer may skip and
        // the previous output stays. Any other combination runs the body.
        if (!composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        1688817522,
                        intValue,
                        -1,
                        "com.fentavel.valrevik.v5.uniModules.uniUI.components.UniTopBar.<anonymous>.<anonymous>.<anonymous> (UniTopBar.kt:253)");
            }
            // The caption style comes from UniTypography, and the stored colour is passed
            // separately so that it overrides the style's colour.
            TextStyle style = UniTypography.textStyle(TextRole.BodyCaption);
            // Alignment is boxed into a TextAlign object, while the ellipsis overflow is passed as
            // its raw int.
            int center = TextAlign.Companion.getCenter_e0LSkKk();
            int ellipsis = TextOverflow.Companion.getEllipsis_gIe3tQ8();
            TextAlign align = TextAlign.box_impl(center);
            // Text is shown on at most one line, centred, and cut with an ellipsis when it does
            // not fit. The trailing ints are the changed and default masks that Text reads to
            // decide which arguments to use.
            TextKt.Text_Nvy7gAk(
                    this.text,
                    null,
                    this.color,
                    null,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    align,
                    0L,
                    ellipsis,
                    false,
                    1,
                    0,
                    null,
                    style,
                    composer,
                    0,
                    24960,
                    109562);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
