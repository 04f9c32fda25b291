/*
 * Shows a clipped, centred box whose content comes from a LottieStateHolder remembered for a
 * LottieSpecRequest built on the int argument. The changed flags record whether that int and the
 * modifier changed; the body is skipped when neither did and no rerun is forced. An executed body
 * logs once, and a restart callback with the same arguments is registered at the end.
 */
package app.ui.calibration;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;

import app.compose.lambda.ScreenLambda;

import app.filelog.AppLogger;
import app.filelog.LogCategory;

import app.logging.MapHelpers;

import app.lottie.LottieSpecRequest;
import app.lottie.LottieStateHolder;

import app.util.StreamUtils;

/* compiled from: RalbeNiaCalibrationAnimation.kt */
public abstract class EnvisionCalibrationAnimations {
    public static final void EnvisionCalibrationAnimation(Modifier modifier, int changed, Composer composer, int changed2) {
        Modifier modifier2 = modifier;
        Composer $composer = composer.startRestartGroup(-832764442);
        int dirty = changed2;
        // The int argument, not the modifier, takes the first flag slot (mask 6); the modifier
        // takes the second (mask 48).
        if ((changed2 & 6) == 0) {
            dirty |= $composer.changed(changed) ? 4 : 2;
        }
        if ((changed2 & 48) == 0) {
            dirty |= $composer.changed(modifier2) ? 32 : 16;
        }
        // Example: flags 0, a changed int gives 4 and an unchanged modifier 16, so dirty is 20; 20
        // & 19 is 16, not 18, so the body runs.
        if ($composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-832764442, dirty, -1, "com.fentavel.valrevik.v5.uniModules.ralbeNiaCalibration.ui.components.RalbeNiaCalibrationAnimation (RalbeNiaCalibrationAnimation.kt:50)");
            }
            AppLogger logger = AppLogger.instance;
            // Logged only on executed compositions; skipped ones reach skipToGroupEnd instead.
            MapHelpers.log("RalbeNiaCalibrationAnimation: recomposition", LogCategory.Ui);
            LottieStateHolder lottieSpec = StreamUtils.rememberState(new LottieSpecRequest(changed), $composer, 0);
            BoxWithConstraintsKt.BoxWithConstraints(ClipKt.clipToBounds(modifier2), Alignment.Companion.getCenter(), false, ComposableLambdaKt.rememberComposableLambda(84196284, true, new ScreenLambda(lottieSpec, 16), $composer, 54), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        ScopeUpdateScope scopeUpdateScope = $composer.endRestartGroup();
        if (scopeUpdateScope != null) {
            scopeUpdateScope.updateScope(new androidx.compose.foundation.text.a_2(modifier2, changed, changed2));
        }
    }
}
