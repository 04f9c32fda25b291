/*
 * Draws one of two text buttons whose click action is built from a GuidedTourSession. invoke
 * checks the change mask and lets the composer skip the group when nothing forces it to run.
 * Otherwise it remembers a TourSessionAction tied to the session and passes it, with fixed button
 * content, to TextButton. Kind 0 uses action mode 2 with the first content, and every other kind
 * uses mode 3 with the second.
 */
package app.ui.compose2;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;
import app.tour2.GuidedTourSession;
import app.ui.composables.TourSessionAction;
import kotlin.Unit;

// Content of the two text buttons of the home tour sheet; kind selects the button.
public final class TourButtonContent implements Function2 {
    public final int kind;
    public final GuidedTourSession session;

    public TourButtonContent(GuidedTourSession session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) object;
                int i = (Integer) object2;
                // shouldExecute gets whether the low two bits of the mask differ from 2, and bit
                // 0; for i = 2 neither holds, so the composer may skip to the group end instead of
                // drawing.
                if (!composer.shouldExecute((3 & i) != 2, i & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                } else {
                    // Trace markers are emitted only while a trace is in progress, and the end
                    // call below pairs with this start.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1193541794, i, -1, "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniHomeTourSheetContent.<anonymous> (UniHomeTourSheetContent.kt:202)");
                    }
                    // A new action is made only when the session instance changed or the slot is
                    // still empty; otherwise the remembered one is reused, so TextButton gets the
                    // same Function0 across recompositions.
                    boolean changedInstance = composer.changedInstance(this.session);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion_2.getEmpty()) {
                        Object tourSessionAction = new TourSessionAction(this.session, 2);
                        composer.updateRememberedValue(tourSessionAction);
                        rememberedValue = tourSessionAction;
                    }

                    // Only the click action and the content are given; the other parameters are
                    // null or false.
                    ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, BearingResult.firstButtonContent, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }

                    return Unit.INSTANCE;
                }
            }
            default: {
                Composer composer = (Composer) object;
                int i = (Integer) object2;
                if (!composer.shouldExecute((3 & i) != 2, i & 1)) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-531300444, i, -1, "com.fentavel.valrevik.v5.uniModules.uniWhatsNew.ui.components.UniHomeTourSheetContent.<anonymous> (UniHomeTourSheetContent.kt:207)");
                    }
                    boolean changedInstance = composer.changedInstance(this.session);
                    Object rememberedValue = composer.rememberedValue();
                    if (changedInstance || rememberedValue == Composer.Companion_2.getEmpty()) {
                        // Same remember step as kind 0, but the action is built with mode 3.
                        Object tourSessionAction = new TourSessionAction(this.session, 3);
                        composer.updateRememberedValue(tourSessionAction);
                        rememberedValue = tourSessionAction;
                    }

                    ButtonKt.TextButton((Function0) rememberedValue, null, false, null, null, null, null, null, null, BearingResult.secondButtonContent, composer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }

                    return Unit.INSTANCE;
                }
            }
        }
    }
}
