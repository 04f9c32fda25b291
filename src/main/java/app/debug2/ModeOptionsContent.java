/*
 * Renders one of two option pickers in the debug menu, chosen by kind: 0 gives the threshold mode
 * picker over every ThresholdMode entry, and any other value gives the background strategy picker
 * over every FollowStrategy entry. Both branches read the current choice from the shared
 * selectedMode state. Each caches a label formatter and a selection handler in the composition and
 * hands both to DebugOptionPicker. The handler is built from viewModel and selectedMode, so it is
 * rebuilt when the viewModel instance changes.
 */
package app.debug2;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.LocationOnKt;
import androidx.compose.material.icons.filled.TuneKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;

import androidx.room.d_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.envision.control.EnvisionControlStore;
import app.motion.FollowStrategy;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import threshold.ThresholdMode;

import java.util.List;

/**
 * Debug menu item content with the threshold mode and background strategy pickers.
 */
public final class ModeOptionsContent implements Function2 {
   /**
    * 0 selects the threshold picker; every other value falls to the default branch.
    */
   public final int kind;
   public final EnvisionControlStore viewModel;
   /**
    * Must hold a ThresholdMode for kind 0 and a FollowStrategy otherwise, because its value is
    * cast before drawing; a value of another type throws ClassCastException.
    */
   public final MutableState selectedMode;

   public ModeOptionsContent(final EnvisionControlStore viewModel, final MutableState selectedMode, final int kind) {
      this.kind = kind;
      this.viewModel = viewModel;
      this.selectedMode = selectedMode;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.kind) {
         case 0: {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(-444785054, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1077)");
               }
               ImageVector tuneIcon = TuneKt.getTune(Icons.INSTANCE.getDefault());
               // Copies the enum entries into a List in declaration order; that list and its order
               // are what the picker receives.
               List options = CollectionsKt.toList(ThresholdMode.ENTRIES);
               MutableState selectedMode = this.selectedMode;
               ThresholdMode current = (ThresholdMode) selectedMode.getValue();
               Object labelFormatter = composer.rememberedValue();
               Composer.Companion companion = Composer.Companion;
               // Only the Empty check guards this slot, so the formatter is made on first
               // composition and then reused for the life of this group.
               if (labelFormatter == companion.getEmpty()) {
                  labelFormatter = new ModeLabelFormatter(0);
                  composer.updateRememberedValue(labelFormatter);
               }
               Function1 formatter = (Function1) labelFormatter;
               EnvisionControlStore viewModel = this.viewModel;
               // Only a new viewModel instance rebuilds the handler; the selectedMode it holds is
               // the one present when it was last built.
               boolean viewModelChanged = composer.changedInstance(viewModel);
               Object onSelect = composer.rememberedValue();
               if (viewModelChanged || onSelect == companion.getEmpty()) {
                  // The trailing 3 here and 4 in the other branch are the only differences between
                  // the two handlers.
                  onSelect = new ModeSelectionHandler(viewModel, selectedMode, 3);
                  composer.updateRememberedValue(onSelect);
               }
               DebugMenuComponents.DebugOptionPicker(tuneIcon, "Threshold mode",
                  "Fixed = constant 10 m \u00b7 Dynamic = scales with GPS accuracy", options, current, formatter,
                  false, (Function1) onSelect, composer, 197040);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }
            return Unit.INSTANCE;
         }
         // Background strategy picker, with the same caching steps as kind 0 but over
         // FollowStrategy entries.
         default: {
            Composer composer = (Composer) composerArg;
            int changed = ((Number) changedArg).intValue();
            if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(663606304, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniUI.components.debug.UniDebugMenu.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UniDebugMenu.kt:1142)");
               }
               ImageVector locationIcon = LocationOnKt.getLocationOn(Icons.INSTANCE.getDefault());
               List options = CollectionsKt.toList(FollowStrategy.ENTRIES);
               MutableState selectedMode = this.selectedMode;
               FollowStrategy current = (FollowStrategy) selectedMode.getValue();
               Object labelFormatter = composer.rememberedValue();
               Composer.Companion companion = Composer.Companion;
               if (labelFormatter == companion.getEmpty()) {
                  // Strategy labels come from d_2 built with 29, cached once in the same way as
                  // the threshold formatter.
                  labelFormatter = new d_2(29);
                  composer.updateRememberedValue(labelFormatter);
               }
               Function1 formatter = (Function1) labelFormatter;
               EnvisionControlStore viewModel = this.viewModel;
               boolean viewModelChanged = composer.changedInstance(viewModel);
               Object onSelect = composer.rememberedValue();
               if (viewModelChanged || onSelect == companion.getEmpty()) {
                  onSelect = new ModeSelectionHandler(viewModel, selectedMode, 4);
                  composer.updateRememberedValue(onSelect);
               }
               DebugMenuComponents.DebugOptionPicker(locationIcon, "Background strategy",
                  "Location API used to wake the app while in background", options, current, formatter, false,
                  (Function1) onSelect, composer, 197040);
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventEnd();
               }
            } else {
               composer.skipToGroupEnd();
            }
            // Unit is returned on both paths.
            return Unit.INSTANCE;
         }
      }
   }
}
