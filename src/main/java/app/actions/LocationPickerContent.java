/*
 * A two-argument composable body with two bodies, picked by `kind`, over the captured `location`
 * and `title` states. Kind 0 draws a text button whose click action is a StateResetAction(4) over
 * both states. That action is remembered in the composition, so one instance survives
 * recompositions. Any other kind draws a map marker at the current location and moves it through a
 * LaunchedEffect keyed on the position. The marker is labelled with the title. Both bodies skip
 * their work when Compose reports no change.
 */
package app.actions;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.Saver;

import com.google.maps.android.compose.MarkerState;
import app.compose.components.StateResetAction;
import kotlin.jvm.functions.Function2;
import app.maps.util.ActivityBusyChecker;
import app.ui.location.PinUpdateTask;
import kotlin.Unit;

import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.functions.Function0;

public final class LocationPickerContent implements Function2 {
   public final int kind;
   public final MutableState location;
   public final MutableState title;

   public LocationPickerContent(int kind, MutableState location, MutableState title) {
      this.kind = kind;
      this.location = location;
      this.title = title;
   }

   public final Object invoke(Object composerArg, Object changedArg) {
      switch(this.kind) {
         case 0:
         Composer composer = (Composer)composerArg;
         Unit unitValue = Unit.INSTANCE;
         int changed = ((Integer)changedArg).intValue();
         // The low two changed bits equal 2 only when nothing changed, and bit 0 is the force
         // flag. Example: changed 2 skips, while 0 or 3 runs the body.
         if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
            // Tracing runs only while a trace is active, and each start is paired with the end
            // call further down.
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(1738011975, changed, -1, "com.fentavel.valrevik.v5.uniModules.uniStateLogic.presentation.DebugMenuContent.<anonymous> (HomePresentationCoordinator.kt:1028)");
            }

            Object remembered = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The empty sentinel means nothing has been remembered yet. The reset action is
            // created and stored once, and later compositions reuse it.
            if (remembered == companion.getEmpty()) {
               StateResetAction resetAction = new StateResetAction(4, location, title);
               composer.updateRememberedValue(resetAction);
               remembered = resetAction;
            }

            // The trailing ints are the generated changed and default masks for TextButton.
            // composableA supplies the button's content.
            ButtonKt.TextButton((Function0)remembered, null, false, null, null, null, null, null, null, ComposableLambdas.composableA, composer, 805306374, 510);
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         } else {
            composer.skipToGroupEnd();
         }

         return unitValue;
         default:
         Composer pickerComposer = (Composer)composerArg;
         Unit unitValue2 = Unit.INSTANCE;
         int pickerChanged = ((Integer)changedArg).intValue();
         if (pickerComposer.shouldExecute((pickerChanged & 3) != 2, pickerChanged & 1)) {
            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventStart(279260715, pickerChanged, -1, "com.fentavel.valrevik.v5.ui.screens.location.UniMapLocationPickerScreen.<anonymous>.<anonymous> (UniLocationScreen.kt:1479)");
            }

            // The location state is expected to hold a LatLng or null.
            LatLng position = (LatLng)location.getValue();
            if (position == null) {
               // A null location draws nothing but still opens and closes a group. The two
               // branches use distinct group keys, so Compose never reuses one branch's slots for
               // the other.
               pickerComposer.startReplaceGroup(104385497);
               pickerComposer.endReplaceGroup();
            } else {
               pickerComposer.startReplaceGroup(104385498);
               MarkerState markerState = ActivityBusyChecker.rememberLatLngState(position, pickerComposer, 1);
               // The non-short-circuit `|` evaluates both `changedInstance` calls every time, so
               // each records its value. The task is rebuilt when either the marker state or the
               // position is a new instance.
               boolean invalid = pickerComposer.changedInstance(markerState) | pickerComposer.changedInstance(position);
               Object effect = pickerComposer.rememberedValue();
               if (invalid || effect == Composer.Companion.getEmpty()) {
                  effect = new PinUpdateTask(markerState, position, null);
                  pickerComposer.updateRememberedValue(effect);
               }

               // Keyed on the position, the effect restarts each time the location changes and
               // runs the remembered PinUpdateTask.
               EffectsKt.LaunchedEffect(position, (Function2)effect, pickerComposer, 0);
               String titleValue = (String)title.getValue();
               String markerTitle;
               // An empty title shows the marker without a label.
               if (titleValue.length() == 0) {
                  markerTitle = null;
               } else {
                  markerTitle = titleValue;
               }

               Saver saver = MarkerState.Companion.getSaver();
               // The marker takes the remembered state and the title, or null when the title is
               // empty. The other arguments are passed as null, zero or false.
               ActivityBusyChecker.drawMarker(markerState, null, 0.0F, 0L, 0L, markerTitle, false, null, null, null, null, pickerComposer, 0, 0);
               pickerComposer.endReplaceGroup();
            }

            if (ComposerKt.isTraceInProgress()) {
               ComposerKt.traceEventEnd();
            }
         } else {
            pickerComposer.skipToGroupEnd();
         }

         return unitValue2;
      }
   }
}
