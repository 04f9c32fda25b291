/*
 * A single Function0 class that stands for many small state-writing callbacks, with the kind
 * choosing the branch. Most kinds write true, false or null into the one MutableState they hold,
 * and two of them log first. Kind 5 instead treats the state as a holder of an optional callback.
 * Every branch returns Unit, and an unknown kind falls to the default and writes false.
 */
package app.catalog.ui;

import androidx.compose.runtime.MutableState;

import app.filelog.AppLogger;
import app.filelog.LogCategory;
import app.logging.MapHelpers;
import app.status.CatalogFiltersManager;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class MutableStateSetter implements Function0 {
   /**
    * Kinds 0 to 28 each have an explicit case. Several kinds write the same value, so two kinds
    * with the same written value behave the same except for logging.
    */
   public final int kind;
   /**
    * For kind 5 this must hold a Function0 or null, because the value is cast before use; for the
    * other kinds it receives a Boolean or null.
    */
   public final MutableState state;

   public MutableStateSetter(int kind, MutableState state) {
      this.kind = kind;
      this.state = state;
   }

   public final Object invoke() {
      switch (this.kind) {
         // Kinds 0, 17 to 22 and 25 to 28 all clear the state to null.
         case 0:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         // Kinds 1, 3, 4, 7 and 11 to 14 write true. Kinds 2, 6, 8 to 10, 15, 16, 23, 24 and the
         // default write false.
         case 1:
            Boolean value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 2:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 3:
            // Kind 3 writes the same true as kind 1, but logs the manual-location tap first.
            MapHelpers.logInfo(AppLogger.INSTANCE, "[UniCatalogScreen] User tapped Set Location Manually", LogCategory.Catalog);
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 4:
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 5:
            // Filters are applied first, then the stored callback runs if one is present. The
            // state is only read here, so a null value just skips the call.
            CatalogFiltersManager.applyFilters(true);
            Function0 callback = (Function0)this.state.getValue();
            if (callback != null) {
               callback.invoke();
            }

            return Unit.INSTANCE;
         case 6:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 7:
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 8:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 9:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 10:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 11:
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 12:
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 13:
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 14:
            value = true;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 15:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 16:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 17:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 18:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 19:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 20:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 21:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 22:
            // Kind 22 logs under the AppWhatsNew category before clearing, unlike the other
            // null-writing kinds.
            MapHelpers.logInfo(AppLogger.INSTANCE, "[TourPlayer] Tour not started (binoculars not calibrated)", LogCategory.AppWhatsNew);
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 23:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 24:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
         case 25:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 26:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 27:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         case 28:
            this.state.setValue((Object)null);
            return Unit.INSTANCE;
         default:
            value = false;
            this.state.setValue(value);
            return Unit.INSTANCE;
      }
   }
}
