/*
 * Renders centred text, looked up by key through the Android context and split at [ICON] markers,
 * with an inline icon placed between the pieces. The pieces are rebuilt into an AnnotatedString
 * with an inline-content slot between them, and a one-entry map ties that slot's id to a square
 * Placeholder and an icon lambda for Text. Style and color fall back to theme values unless the
 * call is a forced rerun with valid defaults.
 */
package app.ui.calibration;

import androidx.compose.foundation.text.InlineTextContent;
import androidx.compose.foundation.text.InlineTextContentKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.Placeholder;
import androidx.compose.ui.text.PlaceholderVerticalAlign;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.unit.TextUnitKt;

import app.collections.MapCapacity;

import app.debug2.ComposableLambdas;

import app.gallery2.ContentSwitch;

import app.maps.util.MapUtils;

import app.resources2.ResourceLookup;

import app.text.StringUtils;

import app.theme.AppColors;
import app.theme.TextRole;
import app.theme.UniTypography;

import kotlin.Pair;

import java.util.List;
import java.util.Map;

/* compiled from: RalbeNiaIconInlineText.kt */
public abstract class EnvisionIconInlineTexts {
    /**
     * Used as both width and height of the icon placeholder, so the icon box is 1.75 em square and
     * scales with the font size.
     */
    public static final long iconEmSize = TextUnitKt.getEm(1.75d);

    public static final void EnvisionIconInlineText(Modifier modifier, TextStyle style, long color, Composer composer, int changed) {
        Composer $composer2 = composer.startRestartGroup(1559923144);
        int $dirty2 = changed;
        if ((changed & 6) == 0) {
            $dirty2 |= $composer2.changed("envision_calib360_start_longpress") ? 4 : 2;
        }
        if ((changed & 48) == 0) {
            $dirty2 |= $composer2.changed(2131231627) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            $dirty2 |= $composer2.changed(modifier) ? 256 : 128;
        }
        // The style slot gets 1024 without asking the composer, and the next line sets 24576 for
        // the color slot unconditionally.
        if ((changed & 3072) == 0) {
            $dirty2 |= 1024;
        }
        int $dirty3 = $dirty2 | 24576;
        TextStyle textStyle;
        // 9362 is 2, 16, 128, 1024 and 8192 summed; e.g. flags 0 with no change reported make
        // dirty3 25746, whose & 9363 is 9362, so the body is skipped.
        if ($composer2.shouldExecute(($dirty3 & 9363) != 9362, $dirty3 & 1)) {
            $composer2.startDefaults();
            int $dirty;
            // Bit 0 of changed with valid defaults keeps the passed style and color; otherwise
            // both are replaced by theme values, even when the caller supplied them.
            if ((changed & 1) != 0 && !$composer2.getDefaultsInvalid()) {
                $composer2.skipToGroupEnd();
                // -7169 is ~7168, which clears the style slot, bits 10 to 12.
                $dirty = $dirty3 & -7169;
                textStyle = style;
            } else {
                textStyle = UniTypography.textStyle(TextRole.BodyPrimary);
                $dirty = $dirty3 & -7169;
                color = AppColors.textPrimary;
            }
            $composer2.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1559923144, $dirty, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNiaCalibration.ui.components.RalbeNiaIconInlineText (RalbeNiaIconInlineText.kt:52)");
            }
            String text = ResourceLookup.getFormattedString($composer2.consume(AndroidCompositionLocals_androidKt.getLocalContext()), "envision_calib360_start_longpress");
            AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
            List segments = StringUtils.split(text, new String[]{"[ICON]"}, 6);
            int index = 0;
            for (Object item : segments) {
                int nextIndex = index + 1;
                if (index < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // With three segments lastIndex is 2, so icons follow indices 0 and 1: piece,
                // icon, piece, icon, piece.
                builder.append((String) item);
                // An icon goes between consecutive segments, not after the last one.
                if (index < kotlin.collections.CollectionsKt.getLastIndex(segments)) {
                    InlineTextContentKt.appendInlineContent(builder, "envisionInlineIcon", "[ICON]");
                }
                index = nextIndex;
            }
            AnnotatedString annotatedString = builder.toAnnotatedString();
            int verticalAlign = PlaceholderVerticalAlign.Companion.getCenter_J6kI3mc();
            Placeholder placeholder = new Placeholder(iconEmSize, iconEmSize, verticalAlign, null);
            ComposableLambda rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(-1258645365, true, new ComposableLambdas(19), $composer2, 54);
            InlineTextContent inlineContent = new InlineTextContent(placeholder, rememberComposableLambda);
            // The key must equal the id appended in the loop, or Text cannot find the icon for
            // that slot.
            Map inlineContents = MapCapacity.mapOf(new Pair("envisionInlineIcon", inlineContent));
            // The modifier flags move from bits 7-9 to 4-6 and the color flags from 13-15 to 7-9,
            // Text's second and third parameter slots.
            TextKt.Text_Z58ophY(annotatedString, modifier, color, null, 0L, null, null, null, 0L, null, TextAlign.box_impl(TextAlign.Companion.getCenter_e0LSkKk()), 0L, 0, false, 0, 0, inlineContents, null, textStyle, $composer2, ($dirty >> 3 & 112) | ($dirty >> 6 & 896), 0, 195576);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer2.skipToGroupEnd();
            textStyle = style;
        }
        ScopeUpdateScope endRestartGroup = $composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // Receives the style and color as resolved above, together with the original changed
            // flags.
            endRestartGroup.updateScope(new ContentSwitch(modifier, textStyle, color, changed, 7));
        }
    }
}
