/*
 * Composable content that shows EnableGPSView with two remembered callbacks. One dispatches a
 * sheet action using the captured coroutine scope and sheet state; the other launches location
 * source settings through the captured result launcher. Variant 0 and every other value run the
 * same steps. They differ only in the trace key and in the variant numbers passed to
 * SheetDispatchAction and SettingsLauncher.
 */
package app.onboarding;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.material.ModalBottomSheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import app.ui.navigation.EnableGPSViewKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class OnBoardingSheetContent implements Function2 {
    public final int variant;
    public final CoroutineScope scope;
    public final ModalBottomSheetState sheetState;
    public final ManagedActivityResultLauncher launcher;

    public OnBoardingSheetContent(CoroutineScope coroutineScope, ModalBottomSheetState modalBottomSheetState, ManagedActivityResultLauncher managedActivityResultLauncher, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.sheetState = modalBottomSheetState;
        this.launcher = managedActivityResultLauncher;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.variant;
        Composer composer = (Composer)p1;
        // The second argument carries the Compose changed bits for this call; its low two bits
        // decide whether the body may be skipped.
        int flags = ((Integer)p2).intValue();
        switch (i) {
            case 0: 
                // (flags & 3) != 2 tells the composer whether inputs changed, and bit 0 is passed
                // along. For example, flags 6 give 6 & 3 = 2, so the body may be skipped, while
                // flags 7 give 3 and the body runs.
                if (composer.shouldExecute((flags & 3) != 2, (flags & 1))) {
                    // The tracing calls are paired: traceEventStart here matches traceEventEnd
                    // after the view, and both sit behind the same check.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(700866551, flags, -1, "com.fentavel.valrevik.ui.onBoarding.view.OnBoardingMainView.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OnBoardingMain.kt:212)");
                    }
                    CoroutineScope coroutineScope = this.scope;
                    ModalBottomSheetState modalBottomSheetState = this.sheetState;
                    // The non-short-circuit OR makes the composer compare both captures. A new
                    // callback is built when either instance changed or when nothing has been
                    // remembered yet.
                    boolean changed = composer.changedInstance(coroutineScope) | composer.changedInstance(modalBottomSheetState);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        // SheetDispatchAction gets variant 4 here; the default branch passes 5.
                        rememberedValue = new SheetDispatchAction(coroutineScope, modalBottomSheetState, 4);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 function0 = (Function0) rememberedValue;
                    ManagedActivityResultLauncher managedActivityResultLauncher = this.launcher;
                    boolean changed2 = composer.changedInstance(managedActivityResultLauncher);
                    // Each rememberedValue call reads the next slot, so the order of these two
                    // remember blocks must stay the same across recompositions.
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        // SettingsLauncher variant 0 opens location source settings through the
                        // launcher.
                        rememberedValue2 = new SettingsLauncher(managedActivityResultLauncher, 0);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function0 function02 = (Function0) rememberedValue2;
                    // Passes 0 as the changed flags, so EnableGPSView compares its callbacks
                    // itself.
                    EnableGPSViewKt.EnableGPSView(function0, function02, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Reuses the previous composition of this group when the body does not need to
                    // run.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Every variant other than 0 repeats the same steps with its own trace key,
            // SheetDispatchAction variant 5 and SettingsLauncher variant 1, which also targets
            // location source settings.
            default: 
                if (composer.shouldExecute((flags & 3) != 2, (flags & 1))) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1824970716, flags, -1, "com.fentavel.valrevik.ui.onBoarding.view.OnBoardingMainView.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OnBoardingMain.kt:312)");
                    }
                    CoroutineScope coroutineScope = this.scope;
                    ModalBottomSheetState modalBottomSheetState = this.sheetState;
                    boolean changed = composer.changedInstance(coroutineScope) | composer.changedInstance(modalBottomSheetState);
                    Object rememberedValue = composer.rememberedValue();
                    if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                        rememberedValue = new SheetDispatchAction(coroutineScope, modalBottomSheetState, 5);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 function0 = (Function0) rememberedValue;
                    ManagedActivityResultLauncher managedActivityResultLauncher = this.launcher;
                    boolean changed2 = composer.changedInstance(managedActivityResultLauncher);
                    Object rememberedValue2 = composer.rememberedValue();
                    if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
                        rememberedValue2 = new SettingsLauncher(managedActivityResultLauncher, 1);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    Function0 function02 = (Function0) rememberedValue2;
                    EnableGPSViewKt.EnableGPSView(function0, function02, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
