/*
 * Supplies the composable body of a sheet that shows CalibrationFlowScreen for the captured UUID,
 * passing it a callback that writes to the captured MutableState. Both kinds follow the same steps
 * and differ only in their trace key and label and in the selector passed to MutableStateSetter.
 */
package app.ui.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.catalog.ui.MutableStateSetter;
import app.outcome.CalibrationFlowScreenKt;

import kotlin.Unit;

import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class SheetContent implements kotlin.jvm.functions.Function2 {

    public final int kind;
    public final UUID uuid;
    public final MutableState state;

    public SheetContent(UUID uuid, MutableState state, int i) {
        this.kind = i;
        this.uuid = uuid;
        this.state = state;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                final Composer composer = (Composer)o;
                final int intValue = (int)o2;
                // The first argument is false only when (intValue & 3) == 2, which lets the
                // composer skip the body if it is skipping. For example, an int of 2 passes false,
                // while 3 passes true and the body always runs.
                if (composer.shouldExecute(true ^ ((intValue & 0x3) == 0x2), intValue & 0x1)) {
                    // Trace events are emitted only while a trace is running, and the start and
                    // end calls are paired inside the branch that executes.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1314768139, intValue, -1, "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.UniWhatsNewSheet.<anonymous>.<anonymous> (UniWhatsNewSheet.kt:520)");
                    }
                    Object rememberedValue;
                    // Remember pattern: the setter is built on the first composition and the
                    // stored instance is reused on later recompositions, so CalibrationFlowScreen
                    // always gets the same callback.
                    if ((rememberedValue = composer.rememberedValue()) == Composer.Companion.getEmpty()) {
                        rememberedValue = new MutableStateSetter(19, this.state);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    final Object o3 = rememberedValue;
                    CalibrationFlowScreenKt.CalibrationFlowScreen(this.uuid, (Function0)o3, null, composer, 48, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                else {
                    // Skipping to the group end keeps the composer's slot table in step when the
                    // body does not run.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer)o;
                final int intValue = (int)o2;
                // Same flow as kind 0, with its own trace key and label and a different setter
                // selector.
                if (composer.shouldExecute(true ^ ((intValue & 0x3) == 0x2), intValue & 0x1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(388032124, intValue, -1, "com.fentavel.valrevik.v5.uniModules.uniOnboarding.envision.screens.RalbeNiaOnboardingView.<anonymous> (RalbeNiaOnboardingView.kt:355)");
                    }
                    Object rememberedValue;
                    if ((rememberedValue = composer.rememberedValue()) == Composer.Companion.getEmpty()) {
                        rememberedValue = new MutableStateSetter(23, this.state);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    final Object o4 = rememberedValue;
                    CalibrationFlowScreenKt.CalibrationFlowScreen(this.uuid, (Function0)o4, null, composer, 48, 4);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
