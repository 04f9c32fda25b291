/*
 * Composable content with two variants, chosen by the constructor used. Kind 0 animates a mute
 * glyph, switching on a boolean State. Kind 1 draws a firmware update status icon: a loader image
 * while loading, otherwise a white vector icon rotated by rotation degrees. Both variants follow
 * the Compose pattern of skipping when the changed flags allow, wrapping the work in trace
 * start/end calls, and returning Unit.
 */
package app.ui.compose2;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.RotateKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.res.PainterResources_androidKt;

import com.fentavel.valrevik.R;
import com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.models.RalbeNiaFirmwareUpdateScreenState;

import kotlin.jvm.functions.Function2;

import app.branelix.EnvisionFirmwareUpdateScreenKt;

import kotlin.Unit;

public final class UpdateIconContent implements Function2 {
    /**
     * Set only by the constructor: 0 for the State-based variant, 1 for the screen-state variant.
     */
    public final int kind;
    /**
     * For kind 0 a State of Boolean, for kind 1 the firmware update screen state. invoke casts it
     * according to kind.
     */
    public final Object stateRef;
    public final boolean loading;
    public final float rotation;

    /**
     * Kind 0. rotation and loading are passed on to the child content of AnimatedContent.
     */
    public UpdateIconContent(boolean loading, float rotation, State state) {
        this.kind = 0;
        this.stateRef = state;
        this.loading = loading;
        this.rotation = rotation;
    }

    /**
     * Kind 1. The screen state sets the icon, the size used in both branches, and the loader
     * image's size.
     */
    public UpdateIconContent(boolean loading, RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState, float rotation) {
        this.kind = 1;
        this.loading = loading;
        this.stateRef = ralbeNiaFirmwareUpdateScreenState;
        this.rotation = rotation;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {

        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // When the low two bits of changed equal 2, the arguments are known unchanged. If
                // the composer also allows skipping, the body is skipped with skipToGroupEnd.
                if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
                    // Tracing runs only while a trace is in progress, and the start here must be
                    // matched by the traceEventEnd below.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(981938146, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniTourMuteButton.<anonymous>.<anonymous> (UniTourAudioMenu.kt:226)");
                    }
                    // AnimatedContent is keyed on the boolean value, so each flip of that state
                    // animates from one glyph's content to the other. The remembered lambda keeps
                    // a stable identity across recompositions.
                    AnimatedContentKt.AnimatedContent((Boolean) ((State) this.stateRef).getValue(), null, null, null, "tourMuteGlyph", null, ComposableLambdaKt.rememberComposableLambda(296738149, true, new DownloadProgressState(this.rotation, this.loading, 1), composer, 54), composer, 1597440, 46);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) composerArg;
                int changed2 = ((Number) changedArg).intValue();
                if (composer2.shouldExecute((changed2 & 3) != 2, changed2 & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1978698219, changed2, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNiaFirmwareUpdate.ui.screens.IconWithLoader.<anonymous>.<anonymous>.<anonymous> (RalbeNiaFirmwareUpdateScreen.kt:637)");
                    }
                    // Read once per composition. A change to loading takes effect only when this
                    // content is recomposed with a new instance.
                    boolean loading = this.loading;
                    RalbeNiaFirmwareUpdateScreenState ralbeNiaFirmwareUpdateScreenState = (RalbeNiaFirmwareUpdateScreenState) this.stateRef;
                    if (loading) {
                        // Each branch uses its own replace-group key, so switching between loader
                        // and icon replaces the group rather than reusing the other's slots. Every
                        // start needs its matching endReplaceGroup.
                        composer2.startReplaceGroup(-1027198265);
                        Painter painter = PainterResources_androidKt.painterResource(R.drawable.connection_loader, composer2, 6);
                        ContentScale fit = ContentScale.Companion.getFit();
                        // The loader is not rotated. Only the icon in the other branch uses
                        // rotation.
                        Modifier modifierSize = SizeKt.size_3ABfNKs(Modifier.Companion, EnvisionFirmwareUpdateScreenKt.statusIconSize(ralbeNiaFirmwareUpdateScreenState));
                        ImageKt.Image(painter, null, modifierSize, null, fit, 0.0f, null, composer2, 24624, 104);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(-1026849949);
                        ImageVector statusIcon = EnvisionFirmwareUpdateScreenKt.statusIcon(ralbeNiaFirmwareUpdateScreenState);
                        Modifier.Companion companion2 = Modifier.Companion;
                        // Size is applied before rotate, so the icon is rotated inside its
                        // fixed-size bounds. The tint is always white.
                        IconKt.Icon_ww6aTOc(statusIcon, null, RotateKt.rotate(SizeKt.size_3ABfNKs(companion2, EnvisionFirmwareUpdateScreenKt.statusIconSize(ralbeNiaFirmwareUpdateScreenState)), this.rotation), Color.Companion.getWhite_0d7_KjU(), composer2, 3120, 0);
                        composer2.endReplaceGroup();
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
